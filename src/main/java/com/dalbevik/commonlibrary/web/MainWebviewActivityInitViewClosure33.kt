/*
 * Copies the raw bridge data to the clipboard as plain text. If AppUtils reports the app as
 * available, it shows a toast and launches it after a delay; otherwise it only confirms the copy.
 */
package com.dalbevik.commonlibrary.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.util.AppUtils

/**
 * @Description jsbridge 复制微信号并启动微信
 */
class MainWebviewActivityInitViewClosure33 constructor(private val activity: MainWebviewActivity) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction?) {
        val copyManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("text", data)
        copyManager.setPrimaryClip(mClipData)
        if (AppUtils.isWeixinAvaliable(activity)) {
            ToastUtils.showBottom(activity, "微信号已复制到剪切板，即将启动微信")
            val handler = Handler()
            // The 2500 ms delay leaves the toast visible before the switch, and the Handler posts
            // to the looper of the thread that called this handler.
            handler.postDelayed({
                activity.goLaunchWxApp()
            }, 2500)
        } else {
            ToastUtils.showBottom(activity, "微信号已复制到剪切板")
        }
    }

}
