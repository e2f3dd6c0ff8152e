/*
 * Supplies another bridge callback that discards any data passed back to it.
 */
package com.dalbevik.commonlibrary.web

import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

internal object H5ScanSuccessCallBackFunction : CallBackFunction {
    override fun onCallBack(data: String?) { /* no-op */ }
}
