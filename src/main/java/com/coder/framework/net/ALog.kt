package com.coder.framework.net

import android.util.Log

/**
 * 网络与推送模块的日志输出
 */
object ALog {
    private const val TAG = "ALog"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
