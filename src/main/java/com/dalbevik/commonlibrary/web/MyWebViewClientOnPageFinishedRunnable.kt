/*
 * Runs after a page finishes loading. It hides the loading overlay, shows the web view, sets a
 * toolbar title unless the toolbar is hidden, and turns network image loading back on. All state
 * comes from the activity held by the given web view client.
 */
package com.dalbevik.commonlibrary.web

import android.view.View
import android.widget.FrameLayout
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView

internal class MyWebViewClientOnPageFinishedRunnable(
    private val client: MainWebviewActivity.MyWebViewClient
) : Runnable {
    override fun run() {
        client.activity.findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
        client.activity.findViewById<BridgeWebView>(R.id.webMain).visibility = View.VISIBLE
        if (!client.activity.isHiddenToolBar) {
            // A missing title, or one starting with "http", is not shown; baseTitle is used
            // instead, or a fixed default when that is also empty.
            if (client.activity.webReceiveTitle.isNullOrEmpty() || client.activity.webReceiveTitle?.startsWith("http") == true) {
                if (client.activity.baseTitle.isNullOrEmpty()) {
                    client.activity.setToolsBarTitle("示例学堂")
                } else {
                    client.activity.setToolsBarTitle(client.activity.baseTitle)
                }
            } else {
                client.activity.setToolsBarTitle(client.activity.webReceiveTitle)
            }
        }
        // Setting this to false lets the web view fetch images from the network again.
        client.activity.findViewById<BridgeWebView>(R.id.webMain).getSettings().blockNetworkImage =
            false
    }
}
