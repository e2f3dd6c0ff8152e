package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.StudyCenterData
import com.coder.hydf.data.StudyCenterTopTagBean
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 学习中心请求接口
 */
interface StudyCenterApi {
    // 我的学习课程列表
    @GET("hy-goods/app/study/course/list")
    suspend fun studyCourseList(@QueryMap map: HashMap<String, Any>): Response<BaseData<StudyCenterData.Data>>

    // 该课程未归属企业的订单id列表
    @GET("hy-goods/app/order/unBelongEnterprise/list")
    suspend fun getUnBelongCourseData(@QueryMap map: HashMap<String, Any>): Response<BaseData<List<Long>>>

    // 学习中心顶部标签列表
    @GET("hy-goods/app/study/tag/list")
    suspend fun getStudyCenterTopTabList(): Response<BaseData<List<StudyCenterTopTagBean>>>

    // 标签下的学习课程列表
    @GET("hy-goods/app/study/tag/course/list")
    suspend fun getStudyCenterCourseList(
        @Query("tagId") tagId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Response<BaseData<StudyCenterData.Data>>
}
