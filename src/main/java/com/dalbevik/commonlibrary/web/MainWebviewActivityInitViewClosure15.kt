/*
 * Saves a screenshot of the web view's root view and shows a toast saying so. When the JSON flag
 * "isLaunchWeChat" is true and WeChat is available, it then launches WeChat after a delay.
 */
package com.dalbevik.commonlibrary.web

import android.os.Handler

import com.coder.framework.util.ToastUtils
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import com.dalbevik.commonlibrary.util.AppUtils

import org.json.JSONObject

class MainWebviewActivityInitViewClosure15(private val activity: MainWebviewActivity) : BridgeHandler{

    override fun handler(data: String?, function: CallBackFunction?) {
        // Null or empty data returns without a screenshot; non-empty text that is not JSON makes
        // the constructor below throw.
        if(data.isNullOrEmpty()) return
        val json = JSONObject(data)
        val isLaunchWeChat = json.optBoolean("isLaunchWeChat",false)
        if(isLaunchWeChat){
            if(AppUtils.isWeixinAvaliable(activity)){
                // 已安装微信
                activity.screenshot(activity.findViewById<BridgeWebView>(R.id.webMain).rootView)
                ToastUtils.showBottom(activity,"图片已保存至手机相册，即将启动微信")
                // The no-argument Handler posts to the calling thread's Looper, so goLaunchWxApp
                // runs 2500 ms after the toast appears.
                Handler().postDelayed({
                    activity.goLaunchWxApp()
                },2500)
            }else{
                // 未安装微信
                activity.screenshot(activity.findViewById<BridgeWebView>(R.id.webMain).rootView)
                ToastUtils.showBottom(activity,"图片已保存至手机相册!")
            }

        }
        else{
            activity.screenshot(activity.findViewById<BridgeWebView>(R.id.webMain).rootView)
            ToastUtils.showBottom(activity,"图片已保存至手机相册!")
        }
    }
}
