package com.dalbevik.commonlibrary.event

/**
 * description ：关闭首页新人学习引导弹框
 */
data class DismissEvent(
        var action: Int = 0
)
