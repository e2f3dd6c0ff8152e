/*
 * Response envelope pairing a status code and message with a list of CourseData entries.
 */
package com.coder.hydf.data

data class OpenCourseData(
    val code: Int,
    val `data`: List<CourseData>,
    val msg: String
)
