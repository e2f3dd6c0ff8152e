package com.dalbevik.commonlibrary.event

/**
 * description ：课程归属弹框显示
 */
data class IndexBelongPopShowEvent(
        val code: Int? = 0
)
