package com.coder.hydf.data

/**
 * 学习中心-顶部标签集合
 *
 */

data class StudyCenterTopTagBean(
    var tagId: Int = 0,
    var tagName: String = ""
)
