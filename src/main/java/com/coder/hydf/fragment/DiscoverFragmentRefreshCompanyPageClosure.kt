/*
 * Callback for the page's reply to the company page refresh; it only logs a fixed marker and
 * ignores the data.
 */
package com.coder.hydf.fragment

import com.coder.framework.util.Logger
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

/**
 * 刷新公司页面回调
 */
internal object DiscoverFragmentRefreshCompanyPageClosure : CallBackFunction {
    override fun onCallBack(data: String?) {
        Logger.i("callback-->")
    }
}
