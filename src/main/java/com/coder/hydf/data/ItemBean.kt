/*
 * Holds one goods entry with its teacher list; tabId is a Long defaulting to zero, while
 * studyPersonNumber stays a String.
 */
package com.coder.hydf.data

data class ItemBean(
    var goodsGrade: String="",
    var goodsId: String="",
    var goodsName: String="",
    var goodsTitle: String="",
    var mainTagId: String="",
    var mainTagName: String="",
    var studyPersonNumber: String="",
    var tabId: Long=0,
    var teacherList: List<TeacherModel> = listOf(),
    var wheelImg: String=""
)
