package com.dalbevik.commonlibrary.event

/**
 * description ：微信回调
 */
data class ShareEvent(
    var action: Int = 0,
    var type: Int = 0,
    var data: Any? = null
)
