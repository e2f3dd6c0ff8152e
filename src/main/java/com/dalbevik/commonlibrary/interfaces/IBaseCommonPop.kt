package com.dalbevik.commonlibrary.interfaces

/**
 * 弹窗按钮回调: 左右按钮, 以及首个/末个选项的点击
 */
interface IBaseCommonPop : ICommonPop {

    override fun leftClicked() {}

    override fun rightClicked() {}

    fun firstClick() {}

    fun lastClick() {}
}
