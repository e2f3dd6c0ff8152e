package com.dalbevik.commonlibrary.event

/**
 * description ：推送的消息
 */
data class PushEvent(
    var action: Int = 0,
)
