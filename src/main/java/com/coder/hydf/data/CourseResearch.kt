/*
 * Response envelope pairing a status code and message with a list of ResearchData entries.
 */
package com.coder.hydf.data

data class CourseResearch(
    val code: Int,
    val data: List<ResearchData>,
    val msg: String
)
