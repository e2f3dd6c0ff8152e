package com.dalbevik.commonlibrary.event

/**
 * description ：同意隐私弹框
 */
data class AgreePrivacyPolicyEvent(
    var action: Int = 0,
)
