/*
 * Forwards each received Message to the callback only while the AppCompatActivity passed in is
 * still reachable; the weak reference lets that activity be garbage-collected.
 */
package com.dalbevik.commonlibrary.util

import android.content.Context
import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AppCompatActivity

import com.dalbevik.commonlibrary.interfaces.IMessageCallback

import java.lang.ref.WeakReference

/**
 * 仅在Activity存活时回调消息
 */
class MyHandler(private val callback: IMessageCallback, context: Context) : Handler() {
    private var mActivity: WeakReference<AppCompatActivity>? = null

    /**
     * Any other Context leaves mActivity null, so no message is ever forwarded.
     */
    init {
        if (context is AppCompatActivity) {
            mActivity = WeakReference(context)
        }
    }

    override fun handleMessage(msg: Message?) {
        if (mActivity != null && mActivity?.get() != null && msg != null) {
            callback.requestOver(msg)
        }
    }
}
