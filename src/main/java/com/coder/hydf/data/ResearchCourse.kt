/*
 * Immutable course record whose unitList nests ResearchUnit entries, each of which holds its own
 * courseware list in turn.
 */
package com.coder.hydf.data

data class ResearchCourse(
    val courseId: String,
    val courseInfo: String,
    val courseName: String,
    val goodsId: String,
    val material: String,
    val productId: String,
    val unit: String,
    val unitList: List<ResearchUnit>
)
