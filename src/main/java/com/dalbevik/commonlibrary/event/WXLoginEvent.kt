package com.dalbevik.commonlibrary.event

/**
 * description ：微信登录回调
 */
data class WXLoginEvent(
    var code: String = "",
)
