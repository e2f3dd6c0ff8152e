/*
 * Immutable courseware record; every field, score included, is stored as a String.
 */
package com.coder.hydf.data

data class ResearchCourseware(
    val coursewareId: String,
    val coursewareName: String,
    val model: String,
    val score: String,
    val scoreSet: String,
    val type: String,
    val userOperateFlg: String
)
