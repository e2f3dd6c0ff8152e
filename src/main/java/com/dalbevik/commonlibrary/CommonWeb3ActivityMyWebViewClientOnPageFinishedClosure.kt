/*
 * Runs when a page finishes loading in the activity's BridgeWebView. It hides the loading overlay,
 * shows the web view and updates the toolbar title. It then lets network images load.
 */
package com.dalbevik.commonlibrary

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView

class CommonWeb3ActivityMyWebViewClientOnPageFinishedClosure(private val webViewClient: CommonWeb3Activity.MyWebViewClient) : Runnable {
    override fun run() {
        // The overlay and web view visibility swap together, so the page appears only once loading
        // is done.
        webViewClient.activity.findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
        webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).visibility = View.VISIBLE
        // Only page titles that are not raw URLs replace the toolbar title
        if (!TextUtils.isEmpty(webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).title)
                && !webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).title.startsWith("http")
                && !TextUtils.isEmpty(webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).title))
            // A page titled "weixin" gets a fixed display name. Any other title passing the check
            // above is used as it is.
            webViewClient.activity.title = if (webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).title == "weixin") "示例学院" else webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).title
        // This runs even when the title was not replaced, so the toolbar keeps the activity's
        // existing title.
        webViewClient.activity.setToolsBarTitle(webViewClient.activity.title)
        // Clearing blockNetworkImage lets images that were held back while it was true load now.
        webViewClient.activity.findViewById<BridgeWebView>(R.id.webMain).settings.blockNetworkImage = false
    }
}
