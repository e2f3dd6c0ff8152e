/*
 * Immutable record: the first four fields are nullable strings defaulting to empty, while
 * bussinessId is non-null.
 */
package com.coder.hydf.data

data class TopHorCourseData(
    val adId: String? = "",
    val linkUrl: String? = "",
    val content: String? = "",
    val adName: String? = "",
    val bussinessId :String = ""
)
