package com.dalbevik.commonlibrary.event

/**
 * description ：修改手机号
 */
data class UpdatePhoneDataEvent(
    var action: Int = 0,
)
