// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge): not served by any registry; only the members this app calls.
// A WebView with handlers registered by name and a default handler. The page calls
//     window.WebViewJavascriptBridge.send(handlerName, data, callbackId)
// (a JavaScript interface). The named handler, or else the default one, runs on the main thread; its answer
// (function.onCallBack(result)) is given back to the page as
//     window.WebViewJavascriptBridgeCallback(callbackId, result)
// when the page passed a callbackId and defines that function.
// This is not the original library's message protocol (its bundled WebViewJavascriptBridge.js is not here).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private BridgeHandler mDefaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addJavascriptInterface(new JsInterface(), "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Runs the handler for a call from the page (on the main thread). */
    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlerName == null ? null : mHandlers.get(handlerName);
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String result) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                final String script = "javascript:if(window.WebViewJavascriptBridgeCallback){"
                        + "window.WebViewJavascriptBridgeCallback(" + JSONObject.quote(callbackId) + ","
                        + (result == null ? "null" : JSONObject.quote(result)) + ");}";
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(script);
                    }
                });
            }
        });
    }

    private class JsInterface {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // JavaScript interface calls arrive on a background thread; handlers touch the UI.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
