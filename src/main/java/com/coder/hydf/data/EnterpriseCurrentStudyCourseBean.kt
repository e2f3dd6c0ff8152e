/*
 * Holds one current-study courseware record in mutable string fields. Every field has a default,
 * so the record can be built with no arguments. Only forwardUrl is read-only and nullable.
 */
package com.coder.hydf.data

data class EnterpriseCurrentStudyCourseBean(
    var coursewareType: String = "",
    var courseId: String = "",
    var coursewareId: String = "",
    var coursewareName: String = "",
    var goodsName: String = "",
    var coverImg: String = "",
    var goodsId: String = "",
    var omoCoursewareStudyRecordId: String = "",
    var productId: String = "",
    var unitId: String = "",
    var userId: String = "",
    val forwardUrl: String? = ""
)
