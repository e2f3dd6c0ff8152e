package com.dalbevik.commonlibrary.jsbridge;

/**
 * 没有对应名字的处理器时使用: 把收到的数据原样回给页面
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
