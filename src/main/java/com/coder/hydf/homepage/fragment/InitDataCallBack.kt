package com.coder.hydf.homepage.fragment

import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

/**
 * One shared instance is enough because it holds no state.
 */
internal object InitDataCallBack : CallBackFunction {
    // The response from the page is ignored.
    override fun onCallBack(data: String) {
    }
}
