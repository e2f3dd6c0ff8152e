package com.dalbevik.commonlibrary.popup

/**
 * 图片预览翻页回调
 */
interface ICommonPicture {
    fun picturePosition(position: Int)
}
