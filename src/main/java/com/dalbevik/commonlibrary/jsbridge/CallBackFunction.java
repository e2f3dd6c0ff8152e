package com.dalbevik.commonlibrary.jsbridge;

/**
 * 把结果交回给调用方 (页面或原生)
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
