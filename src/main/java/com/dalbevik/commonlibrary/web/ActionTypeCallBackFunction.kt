/*
 * Supplies a bridge callback that discards whatever data it receives.
 */
package com.dalbevik.commonlibrary.web

import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

internal object ActionTypeCallBackFunction : CallBackFunction {
    override fun onCallBack(data: String?) { /* no-op */ }
}
