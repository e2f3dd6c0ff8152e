/*
 * Ignores its data and callback and only posts RefreshCompanyLogoEvent on the default EventBus,
 * leaving the refresh to the event's subscribers.
 */
package com.dalbevik.commonlibrary.web

import com.dalbevik.commonlibrary.event.RefreshCompanyLogoEvent
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import org.greenrobot.eventbus.EventBus

/**
 * @Description 企业logo码
 */
object MainWebviewActivityInitViewClosure8 : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction?) {
        //刷新企业LOGO
        EventBus.getDefault().post(RefreshCompanyLogoEvent())
    }
}
