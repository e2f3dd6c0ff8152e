package com.dalbevik.commonlibrary.event

/**
 * description ：学习中心首次签到回调
 */
data class StudyCenterNewSignEvent(
    var action: Int = 0
)
