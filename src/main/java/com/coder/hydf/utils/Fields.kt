/*
 * Keeps app-wide mutable values in one singleton object: face actions, NPS questionnaires, advert
 * courses and course tag menus, which any caller may read or replace.
 */
package com.coder.hydf.utils

import com.coder.hydf.data.FaceActionBean
import com.coder.hydf.data.NpsQuestionBean
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.TopHorCourseData

object Fields {
    //动作列表
    var faceActionList: MutableList<FaceActionBean> = mutableListOf()
    /**
     * Starts false and changes only when a caller assigns it.
     */
    var showUpdatePop = false
    //NPS专属调查问卷
    var npsQuestionBean: NpsQuestionBean? = null
    /**
     * Stays null until assigned, so readers must null-check it.
     */
    var npsOrderBeforeQuestionBean: NpsQuestionBean? = null
    var npsOrderAfterQuestionBean: NpsQuestionBean? = null
    var advertListFields: MutableList<TopHorCourseData> = mutableListOf()
    //标签数据列表
    var tags: List<OffLineCourse.CourseTagData>? = null
    //一级标签选项
    var tagMenuOneList: List<OffLineCourse.CourseTagData>? = mutableListOf()
    //二级标签选项
    var tagMenuTwoList: List<OffLineCourse.CourseTagData>? = mutableListOf()
}
