package com.dalbevik.commonlibrary.interfaces

/**
 * 列表条目点击回调: 点击的位置, 以及位置加类型(或子位置)
 */
interface ICommonListPosition {

    fun item(position: Int)

    fun item(position: Int, type: Int) {}
}
