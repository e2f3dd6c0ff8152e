/*
 * Callback for the page's reply to the onResume call; it only logs a fixed marker and ignores the
 * returned data.
 */
package com.coder.hydf.fragment

import com.coder.framework.util.Logger
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

/**
 * onResume回调
 */
internal object DiscoverFragmentOnResumeClosure : CallBackFunction {
    override fun onCallBack(data: String?) {
        Logger.i("callback-->")
    }
}
