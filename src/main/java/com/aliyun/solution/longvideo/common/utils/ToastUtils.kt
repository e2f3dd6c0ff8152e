package com.aliyun.solution.longvideo.common.utils

import android.content.Context
import android.widget.Toast

/**
 * Toast提示
 */
object ToastUtils {

    fun show(context: Context, msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
