package com.dalbevik.commonlibrary.event

/**
 * description ：微信关闭登录
 */
data class WXLoginCloseEvent(
    var code: String = "",
)
