/*
 * Mutable teacher record: only feature must be passed, and the other three fields default to empty
 * strings.
 */
package com.coder.hydf.data

data class TeacherGoods(
    var feature: String,
    var img: String = "",
    var teacherId: String = "",
    var teacherName: String = ""
)
