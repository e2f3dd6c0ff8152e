// Stand-in for lzyzsd JsBridge (com.github.lzyzsd.jsbridge): not served by any registry; only the members this app calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
