/*
 * Plain data classes for video and course records, nested in CommonWebData, with no behavior
 * beyond what Kotlin generates for data classes; ProjectTaskVideoBean pairs one ProjectTaskVideo
 * with a list of ProjectChildTaskVideo entries, both empty by default.
 */
package com.dalbevik.commonlibrary.web

class CommonWebData {
    data class ProjectTaskVideoBean(
        var projectChildTaskVideoList:List<ProjectChildTaskVideo> = emptyList(),
        var projectTaskVideo:ProjectTaskVideo = ProjectTaskVideo()
    )
    /**
     * taskName has no default, unlike in ProjectTaskVideo, so every construction must pass it.
     */
    data class ProjectChildTaskVideo(
        var coverUrl:String="",
        var taskId:String="",
        var vodId:String="",
        var taskName:String
    )
    data class ProjectTaskVideo(
        var coverUrl:String="",
        var taskId:String="",
        var vodId:String="",
        var taskName:String=""

    )
    /**
     * Fields are nullable yet default to empty strings, so readers must handle both null and
     * empty.
     */
    data class AdvertVideoBean(
        var logo:String?="",
        var pageContent:String?="",
        var pageTitle:String?="",
        var playAuth:String?="",
        var videoImg:String?="",
        var videoImgName:String?="",
        var videoName:String?="",
        var vodId:String?=""
    )
    data class CourseClassificationItemDetailBean(
        var video:String?="",
        var videoCoverImg:String?="",
        var vodId:String?="",
        var videoName:String?=""
    )
    /**
     * All fourteen fields lack defaults; enterpriseId, goods and videoDetail are typed Any and
     * need a cast or type check before use.
     */
    data class CommonWebBean(
        val actualRecoveryId: Long,
        val caseTitle: String,
        val caseVideoLength: String,
        val caseVideoPath: String,
        val caseVideoThumbnail: String,
        val enterpriseId: Any,
        val enterpriseLogo: String,
        val enterpriseName: String,
        val enterpriseSynopsis: String,
        val goods: Any,
        val info: String,
        val playAuth: String,
        val videoDetail: Any,
        val vodId: String
    )
}
