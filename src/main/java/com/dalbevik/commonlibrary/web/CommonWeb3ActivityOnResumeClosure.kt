/*
 * Bridge callback that only logs an info message when invoked, ignoring the returned data.
 */
package com.dalbevik.commonlibrary.web

import com.coder.framework.util.Logger
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

internal object CommonWeb3ActivityOnResumeClosure : CallBackFunction {

    override fun onCallBack(data: String?) {
        Logger.i("callback-->")
    }

}
