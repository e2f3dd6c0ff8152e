// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge): not served by any registry; only the members this app calls.
// A plain android.webkit.WebViewClient: in this stand-in the page reaches the bridge through BridgeWebView's
// JavaScript interface, so the client has no URLs to intercept.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
