package com.coder.hydf.data

/**
 * 学习中心-科目
 */
data class Subject(
    var cover: String = "",
    var name: String = "",
    var specialCover: String = "",
    var subjectId: Long = 0L,
    var isSelect: Boolean = false,//是否被选中

    var isPreviousCorner: Boolean = false,
    var isNextCorner: Boolean = false,
    var isTop: Boolean = false,
)
