/*
 * A bridge callback with an empty onCallBack, so the returned data is dropped.
 */
package com.dalbevik.commonlibrary.web

import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

/**
 * @Description OnResume
 */
object MainWebviewActivityOnResumeClosure : CallBackFunction {

    override fun onCallBack(data: String?) {
    }

}
