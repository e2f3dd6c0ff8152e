/*
 * Mutable course goods listing with name, grade, tag, image and teacherList; every field defaults,
 * teacherList to empty.
 */
package com.coder.hydf.data

data class CourseGoodsBean(
    var goodsGrade: String = "",
    var goodsId: Long = 0L,
    var goodsName: String = "",
    var mainTagName: String = "",
    var studyPersonNumber: String = "",
    var teacherList: List<TeacherGoods> = emptyList(),
    var wheelImg: String = ""
)
