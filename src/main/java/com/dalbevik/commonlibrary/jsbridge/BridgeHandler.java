package com.dalbevik.commonlibrary.jsbridge;

/**
 * 页面调用的原生处理器: data 为页面传来的数据, function 把结果回给页面
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
