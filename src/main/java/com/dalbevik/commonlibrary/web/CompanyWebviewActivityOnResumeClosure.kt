/*
 * Bridge callback that ignores its data and only writes a fixed info log line.
 */
package com.dalbevik.commonlibrary.web

import com.coder.framework.util.Logger
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

object CompanyWebviewActivityOnResumeClosure : CallBackFunction {
    override fun onCallBack(data: String?) {
        Logger.i("callback-->");
    }
}
