package com.dalbevik.commonlibrary.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * X5 WebView with a JS bridge, the same protocol as the lzyzsd stand-in (stubs/com/github/lzyzsd/jsbridge):
 * <ul>
 * <li>page to app: {@code window.WebViewJavascriptBridge.send(handlerName, data, callbackId)} runs the handler
 * registered under that name (else the default handler) on the main thread; its answer comes back as
 * {@code window.WebViewJavascriptBridgeCallback(callbackId, result)} when the page gave a callbackId.</li>
 * <li>app to page: {@link #callHandler} runs {@code window.WebViewJavascriptBridgeHandle(handlerName, data, callbackId)};
 * the page answers with {@code window.WebViewJavascriptBridge.response(callbackId, result)}.</li>
 * </ul>
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    private long mCallbackSeq;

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

    public BridgeHandler getDefaultHandler() {
        return mDefaultHandler;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    /** Calls the page's handler; its answer is given to callback (on the main thread). */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String callbackId = "";
        if (callback != null) {
            callbackId = "native_cb_" + (++mCallbackSeq);
            mCallbacks.put(callbackId, callback);
        }
        runScript("if(window.WebViewJavascriptBridgeHandle){window.WebViewJavascriptBridgeHandle("
                + JSONObject.quote(handlerName) + "," + (data == null ? "null" : JSONObject.quote(data)) + ","
                + JSONObject.quote(callbackId) + ");}");
    }

    private void runScript(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + script);
            }
        });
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
                runScript("if(window.WebViewJavascriptBridgeCallback){window.WebViewJavascriptBridgeCallback("
                        + JSONObject.quote(callbackId) + "," + (result == null ? "null" : JSONObject.quote(result)) + ");}");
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

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = mCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
