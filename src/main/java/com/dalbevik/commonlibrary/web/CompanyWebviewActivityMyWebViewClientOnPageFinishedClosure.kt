/*
 * Runs after a page finishes loading. It hides the loading overlay, shows the web view, sets the
 * toolbar title and lets network images load again.
 */
package com.dalbevik.commonlibrary.web

import android.view.View
import android.widget.FrameLayout
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView

class CompanyWebviewActivityMyWebViewClientOnPageFinishedClosure(private val client: CompanyWebviewActivity.MyWebViewClient): Runnable {
    override fun run() {
        client.activity.findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
        this.client.activity.findViewById<BridgeWebView>(R.id.webMain).visibility = View.VISIBLE

        // A received title that is empty or starts with http, such as a bare URL, is replaced by
        // the fixed fallback title.
        if (!this.client.activity.webReceiveTitle.isNullOrEmpty() && !this.client.activity.webReceiveTitle.startsWith("http")) {
            this.client.activity.setToolsBarTitle(this.client.activity.webReceiveTitle)
        }else{
            this.client.activity.setToolsBarTitle("示例学堂")
        }
        /**
         * 加载完成之后取消禁止网络图片加载
         */
        this.client.activity.findViewById<BridgeWebView>(R.id.webMain).settings.blockNetworkImage = false
    }
}
