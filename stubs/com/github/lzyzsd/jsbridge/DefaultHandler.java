// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge): not served by any registry; only the members this app calls.
// Answers a call that no named handler takes by acknowledging it with the data it got.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
