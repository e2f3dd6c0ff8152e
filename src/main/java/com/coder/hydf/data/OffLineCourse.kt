/*
 * Declares the data-only shapes for offline course listings, course category tags, playback speed
 * choices and project task videos, all nested inside OffLineCourse. A listing reply nests as
 * OffLineCourseData → Data (one page) → CourseDataX items → Course → Unit → Courseware. No class
 * holds logic; data classes add equals, hashCode and copy only. Classes whose fields are var
 * (CourseTagData, SpeedItemBean and the video beans) carry selection or task state that can change
 * after construction.
 */
package com.coder.hydf.data

class OffLineCourse {


    /**
     * Envelope pairing a status code and msg with the payload; nothing here checks code before
     * data is read.
     */
    data class  OffLineCourseData(
        val code: Int,
        val `data`: Data,
        val msg: String
    )

    /**
     * One page of results: list holds this page's items, while pageNum, pageSize and total only
     * describe paging and are never computed from list.
     */
    data class Data(
        val list: List<CourseDataX>,
        val pageNum: Int,
        val pageSize: Int,
        val total: Int
    )

    /**
     * Nearly every value, including prices, counts and flags, is a String that callers must parse.
     * Only coverImg and discountPriceMin are nullable, and goodsList has untyped Any elements.
     */
    data class CourseDataX(
        val assemble: String,
        val btnText: String,
        val btnTextDetail: BtnTextDetail,
        val buyFlg: String,
        val catalogFlg: String,
        val city: String,
        val classId: String,
        val classSum: String,
        val county: String,
        val courseId: String,
        val courseList: List<Course>,
        val courseState: String,
        val courseStudentCount: String,
        val courseTagContent: String,
        val courseType: String,
        val coverImg: String?,
        val detailAddress: String,
        val discountPriceMax: String,
        val discountPriceMin: String?,
        val endClassTime: String,
        val endTime: String,
        val enrollFlg: String,
        val goodsId: String,
        val goodsIntroduce: String,
        val goodsList: List<Any>,
        val goodsName: String,
        val goodsServiceList: List<GoodsService>,
        val goodsStatus: String,
        val goodsSum: String,
        val goodsTitle: String,
        val limitPeople: String,
        val limitTime: String,
        val liveStreamingTime: String,
        val online: String,
        val originalPriceMax: String,
        val originalPriceMin: String,
        val partPaidFlg: String,
        val productSum: String,
        val province: String,
        val service: String,
        val showType: String,
        val simulation: String,
        val splitPayment: String,
        val startClassTime: String,
        val startTime: String,
        val studentFlg: String,
        val sumStatus: String,
        val tagList: List<Tag>,
        val teacherList: List<Teacher>,
        val type: String,
        val uploadTime: String,
        val wheelImg: List<WheelImg>,
        val firstImg:String,
        val projectTemplateId:String
    )

    data class WheelImg(
        val type: String,
        val fileName: String,
        val filePath: String
    )

    data class BtnTextDetail(
        val name: String,
        val value: String
    )

    data class Course(
        val courseId: String,
        val courseInfo: String,
        val courseName: String,
        val goodsId: String,
        val material: String,
        val productId: String,
        val unit: String,
        val unitList: List<Unit>
    )

    /**
     * Inside OffLineCourse the simple name Unit resolves to this class rather than kotlin.Unit, so
     * the Unit in Course.unitList means this type.
     */
    data class Unit(
        val coursewareList: List<Courseware>,
        val type: String,
        val typeName: String,
        val unitId: String,
        val unitName: String
    )

    data class Courseware(
        val coursewareId: String,
        val coursewareName: String,
        val model: String,
        val score: String,
        val scoreSet: String,
        val type: String,
        val userOperateFlg: String
    )

    data class GoodsService(
        val name: String,
        val value: String
    )

    data class Tag(
        val tagId: String,
        val tagName: String
    )

    data class Teacher(
        val feature: String,
        val img: String,
        val teacherId: String,
        val teacherName: String
    )



    data class CourseTag(
        val code: Int,
        val `data`: List<CourseTagData>,
        val msg: String
    )

    /**
     * isChoose has a default but dataFlag after it does not, so a positional call must still pass
     * isChoose, or dataFlag must be named.
     */
    data class CourseTagData(
        val courseClassificationId: Int,
        val courseClassificationInfo: String,
        val courseClassificationLogo: String,
        val courseClassificationName: String,
        var isChoose:Boolean=false
    ,
        var dataFlag:String)

    //速度选择Bean
    data class SpeedItemBean(
        val speedItemName: String,
        var speedValue: Float,
        var isChoose:Boolean=false
    )

    /**
     * Every parameter has a default, so ProjectTaskVideoBean() builds an empty list and an
     * all-blank ProjectTaskVideo.
     */
    data class ProjectTaskVideoBean(
        var projectChildTaskVideoList: List<ProjectChildTaskVideo> = emptyList(),
        var projectTaskVideo: ProjectTaskVideo = ProjectTaskVideo(),
    )
  /**
   * Unlike ProjectTaskVideo, taskName has no default and must always be supplied.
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

}
