/*
 * A second bridge callback; onCallBack discards whatever data arrives and has no effect.
 */
package com.dalbevik.commonlibrary.web

import com.dalbevik.commonlibrary.jsbridge.CallBackFunction

/**
 * @Description 点击返回鍵
 */
object MainWebviewActivityOnBackPressedClosure2 : CallBackFunction {

    override fun onCallBack(data: String?) {
    }

}
