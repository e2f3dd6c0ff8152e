/*
 * Groups plain value holders under one object, each a data class with mutable properties whose
 * defaults are zero, empty strings or empty lists, so each can be built with no arguments and an
 * absent value reads the same as a real zero or blank. The types nest: EnterpriseTodayStudyData
 * holds Data entries, and each Data holds TopThreeUser entries.
 */
package com.coder.hydf.college

object HomeEnterpriseBean {
    data class HealthDataBean(
        var count: Int = 0,
        var score: Int = 0
    )

    data class MemberNumBean(
        var joinEnterpriseUsers: Int = 0
    )

    data class EnterpriseCourseBean(
        var omoCourse: Int = 0,
        var oneselfEstablishCourse: Int = 0
    )

    data class EnterpriseTodayStudyData(
        var data: List<Data> = emptyList()
    )

    /**
     * The type property is a bare Int with no enumeration here, so callers decide how each value
     * is read.
     */
    data class Data(
        var oneselfRanking: Int = 0,
        var percentage: Int = 0,
        var studyNumber: Int = 0,
        var topThreeUser: List<TopThreeUser> = emptyList(),
        var type: Int = 0
    )

    data class TopThreeUser(
        var headImgUrl: String = "",
        var ranking: Int = 0,
        var userName: String = ""
    )

    /**
     * headimgurl is the only nullable property in this object, so readers must handle null as well
     * as the empty default.
     */
    data class StudyActiveBeanItem(
        var content: String = "",
        var createBy: String = "",
        var createTime: String = "",
        var enterpriseId: Int = 0,
        var headimgurl: String? = "",
        var remark: String = "",
        var studyDynamicId: Int = 0,
        var type: Int = 0,
        var uniqueId: String = "",
        var updateBy: String = "",
        var updateTime: String = "",
        var userId: Int = 0,
        var username: String = ""
    )

    data class EnterpriseMangerInfoBean(
        var approvalStatus: Int = 0,
        var enterpriseId: Int = 0,
        var enterpriseRole: Int = 0,
        var headimgurl: String = "",
        var phone: String = "",
        var position: String = "",
        var positionValue: Int = 0,
        var sort: Int = 0,
        var updateTime: String = "",
        var userEnterpriseId: Int = 0,
        var userId: Int = 0,
        var username: String = ""
    )


    data class ProjectEnterpriseBean(
        var number: Int = 0,
        var url: String = ""
    )
}
