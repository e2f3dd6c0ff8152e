/*
 * Bridge handler for the web page that posts a RefreshCompanyLogoEvent on the default EventBus for
 * its subscribers.
 */
package com.coder.hydf.fragment

import com.dalbevik.commonlibrary.event.RefreshCompanyLogoEvent
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import org.greenrobot.eventbus.EventBus

/**
 * 刷新公司logo
 */
internal object DiscoverFragmentInitWebViewClosure4 : BridgeHandler {
    override fun handler(data: String?, callBackFunction: CallBackFunction?) {
        // The page's data and callback are both ignored, so the page gets no reply.
        EventBus.getDefault().post(RefreshCompanyLogoEvent())
    }
}
