/*
 * Immutable record of four required strings: feature, img, teacherId and teacherName.
 */
package com.zero.personal.data

data class Teacher(
    val feature: String,
    val img: String,
    val teacherId: String,
    val teacherName: String
)
