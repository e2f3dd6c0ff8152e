package com.dalbevik.commonlibrary.util

import com.dalbevik.commonlibrary.event.RefreshCompanyLogoEvent
import org.greenrobot.eventbus.EventBus

/**
 * 跨页面的通用操作
 */
object CommonUtil {

    /**
     * 通知首页重新加载企业信息(logo等)
     */
    fun refreshEnterpriseInfo() {
        EventBus.getDefault().post(RefreshCompanyLogoEvent())
    }
}
