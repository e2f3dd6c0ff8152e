package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.ActualRecoverData
import com.coder.hydf.data.CompanyInfoStateBean
import com.coder.hydf.data.CompanyListBean
import com.coder.hydf.data.CourseData
import com.coder.hydf.data.EnterpriseCurrentStudyCourseBean
import com.coder.hydf.data.EnterpriseProgressBean
import com.coder.hydf.data.H5Data
import com.coder.hydf.data.HomeHotCourseBean
import com.coder.hydf.data.NewFriendActivePkgConfigBean
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.ResearchData
import com.coder.hydf.data.TopData
import com.coder.hydf.data.TopHorCourseData
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import com.zero.personal.data.Mine
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 首页请求接口
 */
interface HomeApi {
    //1.首页顶部广告列表
    @GET("hy-goods/app/ad/list")
    suspend fun advertList(@QueryMap map: Map<String, String>?): Response<BaseData<List<TopData>>>

    //2.公开课列表
    @GET("hy-goods/app/openCourse/list")
    suspend fun openCourseList(): Response<BaseData<List<CourseData>>>

    //3.专题课列表
    @GET("hy-goods/app/courseResearch/list")
    suspend fun courseResearchList(): Response<BaseData<List<ResearchData>>>

    //4.首页实操复盘(实效回馈)列表
    @GET("hy-message/app/discover/actualRecovery/home/list")
    suspend fun actualRecoveryList(): Response<BaseData<List<ActualRecoverData>>>

    //5.课程分类列表
    @GET("hy-goods/app/goods/courseClassification/list")
    suspend fun goodsCourseClassificationList(@QueryMap map: Map<String, String>?): Response<BaseData<List<OffLineCourse.CourseTagData>>>

    //6.app最新版本
    @GET("hy-message/app/appStart/appVersion/latest")
    suspend fun appVersion(@QueryMap map: Map<String, String>?): Response<BaseData<UpdateVersionDate.Data>>

    //7.获取工具(H5)网址
    @GET("hy-sys/app/tool/url")
    suspend fun toolUrlGet(@QueryMap map: Map<String, Int>?): Response<BaseData<H5Data>>

    //8.新课数量
    @GET("hy-goods/app/study/newCourse/count")
    suspend fun newCourseCount(): Response<BaseData<Int>>

    //9.标记新课(已读)
    @GET("hy-goods/app/study/newCourse/modify")
    suspend fun newCourseModify(@QueryMap map: Map<String, String>?): Response<BaseData<Any>>

    //10.保存视频学习数据
    @POST("hy-goods/app/study/video/learningData/save")
    suspend fun learningDataSave(@Body body: RequestBody?): Response<BaseData<Any>>

    //11.首页横向课程(推广)列表
    @POST("hy-goods/app/ad/horizontal/list")
    suspend fun loadHorCourseList(@Body body: RequestBody?): Response<BaseData<MutableList<TopHorCourseData>>>

    //12.用户所在企业logo
    @POST("hy-user/app/enterprise/userEnterpriseLogo")
    suspend fun loadUserCompanyLogo(@Body body: RequestBody?): Response<BaseData<Mine.UserCompanyLogoBean>>

    //13.当前用户的所有企业
    @POST("hy-user/app/enterprise/userEnterpriseList")
    suspend fun loadUserCompanyList(@Body body: RequestBody?): Response<BaseData<MutableList<Mine.UserCollegeItemBean>>>

    //14.更新手机(设备)信息
    @POST("hy-user/app/user/phoneInfo/update")
    suspend fun updatePhoneInfo(@Body body: RequestBody?): Response<BaseData<Any>>

    //15.当前用户企学院状态(所属、自建、加入、购买)
    @POST("hy-user/app/enterprise/userEnterpriseInfo")
    suspend fun getUserCollegeInfo(@Body body: RequestBody?): Response<BaseData<Mine.UserCollegeInfoBean>>

    //16.把课程订单绑定到企学院
    @GET("hy-goods/app/order/bindEnterprise")
    suspend fun userBindCollege(@QueryMap map: Map<String, @JvmSuppressWildcards Any>?): Response<BaseData<Any>>

    //17.订单列表
    @GET("hy-goods/app/order/list")
    suspend fun userOrderRequest(): Response<BaseData<Mine.UserOrderItemBean>>

    //18.订单详情
    @GET("hy-goods/app/order/detail")
    suspend fun queryOrderDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>?): Response<BaseData<Mine.UserOrderDetailBean>>

    //19.修改用户新人礼包(优惠券)已读状态
    @POST("hy-message/app/invite/coupon/newGift/read")
    suspend fun updateUserNewGiftState(@Body body: RequestBody?): Response<BaseData<Any>>

    //20.企业列表(按名称查询)
    @GET("hy-user/app/enterprise/list")
    suspend fun queryCompanyList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>?): Response<BaseData<CompanyListBean>>

    //21.用户企业资料状态
    @GET("hy-user/app/enterprise/userEnterpriseState")
    suspend fun queryCompanyState(@QueryMap map: Map<String, @JvmSuppressWildcards Any>?): Response<BaseData<CompanyInfoStateBean>>

    //22.企业标准学习进度
    @POST("hy-project/app/project/enterprise/progress")
    suspend fun queryEnterpriseProgress(@Body body: RequestBody): Response<BaseData<EnterpriseProgressBean>>

    //23.企业上次未完成课程
    @GET("hy-goods/app/study/enterprise/currentCourse")
    suspend fun queryEnterpriseCurrentCourse(): Response<BaseData<EnterpriseCurrentStudyCourseBean>>

    //24.新人活动课程包配置
    @GET("hy-sys/app/active/config")
    suspend fun getActiveConfig(@QueryMap map: Map<String, String>?): Response<BaseData<NewFriendActivePkgConfigBean>>

    //25.首页热推课程列表
    @GET("hy-goods/app/goods/home/hot/list")
    suspend fun queryHomeHotCourseList(): Response<BaseData<List<HomeHotCourseBean>>>
}
