package com.dalbevik.commonlibrary.event

/**
 * description ：联系客服推荐
 */
data class CollegeDialogGuideEvent(
        var action: Int = 0
)
