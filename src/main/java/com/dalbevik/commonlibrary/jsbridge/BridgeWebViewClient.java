package com.dalbevik.commonlibrary.jsbridge;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebViewClient for a {@link BridgeWebView}: the page reaches the bridge through the WebView's
 * JavaScript interface, so the client has no URLs of its own to intercept.
 */
public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
