package com.dalbevik.commonlibrary.interfaces

import android.os.Message

/**
 * Handler 消息回调
 */
interface IMessageCallback {
    fun requestOver(msg: Message)
}
