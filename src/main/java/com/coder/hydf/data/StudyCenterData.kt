/*
 * Nested data classes describe one paged list of study-center entries, with each entry's user,
 * class, goods and course tree. The path runs StudyCenterBean to Data, then to each X. Each X
 * holds an AppUser, a ClassDetail and a Goods. Goods in turn branches into courses, units and
 * coursewares, plus its tags, teachers and services. The types hold values only and have no
 * behaviour beyond what Kotlin generates for data classes.
 */
package com.coder.hydf.data

/**
 * Serves only as a namespace, so the nested types are written as StudyCenterData.X and so on; they
 * are not inner classes and need no outer instance.
 */
class StudyCenterData {
    /**
     * The envelope: a numeric code and a message sit beside the payload.
     */
    data class StudyCenterBean(
        val code: Int,
        val `data`: Data,
        val msg: String
    )

    /**
     * Paging fields travel with the page's items; total is kept separate from list.size.
     */
    data class Data(
        val list: List<X>,
        val pageNum: Int,
        val pageSize: Int,
        val total: Int
    )

    /**
     * Three properties here are var, so they can change after construction and change the
     * generated equals and hashCode. Note that projectTemplateId is an Int here but a String in
     * Goods. Only courseType, enterpriseId and enterpriseName accept null.
     */
    data class X(
        val appUser: AppUser,
        val classDetail: ClassDetail,
        val classId: String,
        val classStudentId: String,
        val goods: Goods,
        val courseCenterId: String,
        val goodsCoverImg: String,
        val goodsId: String,
        val orderId: String,
        val studentId: String,
        val userId: String,
        val courseType: Int?,
        val enterpriseId: Int?,
        val enterpriseName: String?,
        var newCourseFlg: String,
        var isSeatExpired: String,
        var projectTemplateId: Int,
    )

    data class AppUser(
        val coin: String,
        val coursePoint: String,
        val headimgurl: String,
        val nickname: String,
        val phone: String,
        val userId: String,
        val username: String,
        val wechatOpenId: String
    )

    data class ClassDetail(
        val addressCity: String,
        val addressDetail: String,
        val addressDistrict: String,
        val addressProvince: String,
        val addressStreet: String,
        val classId: String,
        val className: String,
        val coverImg: String,
        val endTime: String,
        val startTime: String,
        val studentNum: String
    )

    /**
     * Most fields are non-null Strings, even the flags, counts and prices. Only courseState,
     * cateTwo, coverImg, startClassTime and startTime are nullable. coverImg defaults to an empty
     * string when no value is given.
     */
    data class Goods(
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
        val courseState: Int?,
        val cateTwo: String?,
        val courseStudentCount: String,
        val courseTagContent: String,
        val courseType: String,
        val coverImg: String? = "",
        val detailAddress: String,
        val discountPriceMax: String,
        val discountPriceMin: String,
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
        val startClassTime: String?,
        val startTime: String?,
        val studentFlg: String,
        val sumStatus: String,
        val tagList: List<Tag>,
        val teacherList: List<Teacher>,
        val type: String,
        val uploadTime: String,
        val firstImg: String,
        var projectTemplateId: String
    )

    data class BtnTextDetail(
        val name: String,
        val value: Int
    )

    /**
     * Inside StudyCenterData, List<Unit> means the nested Unit class declared below, not
     * kotlin.Unit.
     */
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
     * One unit groups its coursewares under a type code and a display name.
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
        val value: Int
    )

    data class Tag(
        val tagId: Int,
        val tagName: String
    )

    data class Teacher(
        val feature: String,
        val img: String,
        val teacherId: String,
        val teacherName: String
    )

    /**
     * None of the other classes here refers to this type.
     */
    data class WheelImg (
        val type: String,
        val fileName: String,
        val filePath: String
    )
}
