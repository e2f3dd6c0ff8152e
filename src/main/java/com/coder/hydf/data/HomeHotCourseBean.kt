package com.coder.hydf.data

/**
 * 主页热门课程表
 * */
data class HomeHotCourseBean(
    // 课程id
    var courseId: String = "",
    // 课程名称
    var courseName: String = "",
    //  是否可以体验
    var experienceFlag: Boolean = false,
    //  评分
    var score: String = "",
    //  老师介绍
    var teacherDesc: String = "",
    //  老师id
    var teacherId: String  = "",
    // 老师名称
    var teacherName: String = "",
    // 课程icon
    var transversePic: String = "",
    // 浏览量
    var viewCount: String = ""
)
