package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.BuyCourseGoodsListBean
import com.coder.hydf.data.BuyCourseTopRecommendBean
import com.coder.hydf.data.BuyGoodsCourseBean
import com.coder.hydf.data.NpsQuestionBean
import com.coder.hydf.data.OffLineCourse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 购课请求接口
 */
interface BuyCourseApi {
    // 点播课程(商品)列表
    @GET("hy-goods/app/goods/list")
    suspend fun goodsList(@QueryMap map: HashMap<String, Any>): Response<BaseData<OffLineCourse.Data>>

    // 课程分类列表
    @GET("hy-goods/app/goods/courseClassification/list")
    suspend fun goodsCourseClassificationList(@QueryMap map: HashMap<String, String>): Response<BaseData<List<OffLineCourse.CourseTagData>>>

    // 购课页顶部推荐列表
    @GET("hy-goods/app/goods/recommend/list")
    suspend fun getBuyCourseTopRecommendList(): Response<BaseData<List<BuyCourseTopRecommendBean>>>

    // 线下课程分类 + 左侧二级分类
    @GET("hy-goods/app/goods/classification/list")
    suspend fun getBuyCourseLeftClassification(@QueryMap map: HashMap<String, Any>): Response<BaseData<BuyGoodsCourseBean>>

    // 分类下的商品(课程)列表
    @GET("hy-goods/app/goods/classification/goods/list")
    suspend fun getBuyCourseGoodsList(
        @Query("id") id: Long,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Response<BaseData<BuyCourseGoodsListBean>>

    // NPS问卷题目
    @POST("hy-message/app/nps/question/list")
    suspend fun getNpsQuestionList(@Query("type") type: Int, @Body body: RequestBody): Response<BaseData<NpsQuestionBean>>

    // 提交NPS问卷答案
    @POST("hy-message/app/nps/answer/submit")
    suspend fun npsAnswerSubmit(@Body body: RequestBody): Response<BaseData<Any>>
}
