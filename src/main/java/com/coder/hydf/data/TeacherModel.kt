/*
 * Mutable teacher record whose four fields all default to empty strings, so it can be built with
 * no arguments.
 */
package com.coder.hydf.data

data class TeacherModel(
    var feature: String = "",
    var img: String = "",
    var teacherId: String = "",
    var teacherName: String = ""
)
