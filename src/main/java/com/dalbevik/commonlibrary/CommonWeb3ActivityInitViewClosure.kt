/*
 * A WebView chrome client whose progress callback only passes through to the base WebChromeClient.
 */
package com.dalbevik.commonlibrary

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class CommonWeb3ActivityInitViewClosure : WebChromeClient() {

    override fun onProgressChanged(webView: WebView?, i: Int) {
        super.onProgressChanged(webView, i)
    }
}
