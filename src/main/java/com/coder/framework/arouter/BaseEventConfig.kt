package com.coder.framework.arouter

import org.greenrobot.eventbus.EventBus

/**
 * 路由拦截等框架事件的发送
 */
class BaseEventConfig {
    companion object {
        fun sendBaseEvent(event: Any) {
            EventBus.getDefault().post(event)
        }
    }
}
