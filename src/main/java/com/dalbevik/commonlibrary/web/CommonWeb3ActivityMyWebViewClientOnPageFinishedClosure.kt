/*
 * Runs after the page finishes loading, swapping the loading overlay for the web view, setting the
 * toolbar title and re-enabling network image loading.
 */
package com.dalbevik.commonlibrary.web

import android.view.View
import android.widget.FrameLayout
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView

internal class CommonWeb3ActivityMyWebViewClientOnPageFinishedClosure(
    private val client: CommonWeb3Activity.MyWebViewClient
) : Runnable {
    override fun run() {
        client.activity.apply {
            findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
            val webView = findViewById<BridgeWebView>(R.id.webMain)
            webView.visibility = View.VISIBLE
            // An empty title, or one that is just a URL starting with http, is replaced by a fixed
            // fallback title.
            if (webReceiveTitle.isNullOrEmpty() || webReceiveTitle.startsWith("http")) {
                setToolsBarTitle("示例学堂")
            } else {
                setToolsBarTitle(webReceiveTitle)
            }
            findViewById<BridgeWebView>(R.id.webMain).settings.blockNetworkImage = false
        }
    }
}
