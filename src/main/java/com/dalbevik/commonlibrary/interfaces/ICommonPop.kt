/*
 * Popup callbacks: implementers must handle left and right clicks, while the dismiss and cancel
 * callbacks default to doing nothing.
 */
package com.dalbevik.commonlibrary.interfaces

interface ICommonPop {

    /**
     * 左边点击事件
     */
    fun leftClicked()

    /**
     * 右边点击事件
     */
    fun rightClicked()

    /**
     * 取消按钮的点击事件
     */
    fun dismissClicked(){}

    /**
     * 弹窗消失时的回调
     *
     */
    fun cancelCallback(){}

}
