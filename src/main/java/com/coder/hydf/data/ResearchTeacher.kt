/*
 * Immutable teacher record; equality and copy() cover all four String fields.
 */
package com.coder.hydf.data

data class ResearchTeacher(
    val feature: String,
    val img: String,
    val teacherId: String,
    val teacherName: String
)
