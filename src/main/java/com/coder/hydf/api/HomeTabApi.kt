package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.ConsultWithShareBean
import com.coder.hydf.data.CourseLiveListBean
import com.coder.hydf.data.HomeTabItemBean
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 首页子内容(分类标签)请求接口
 */
interface HomeTabApi {
    // 首页分类标签列表
    @GET("hy-message/app/homeTab/list")
    suspend fun homeTabList(): Response<BaseData<MutableList<HomeTabItemBean>>>

    // 标签下的直播课程列表
    @GET("hy-goods/app/course/live/list")
    suspend fun courseLiveList(
        @Query("tabId") tabId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Response<BaseData<CourseLiveListBean>>

    // 链接素材的分享配置及是否提交过咨询资料
    @GET("hy-user/app/consult/share/list")
    suspend fun consultWithShare(
        @Query("businessId") businessId: Int,
        @Query("type") type: Int
    ): Response<BaseData<MutableList<ConsultWithShareBean>>>

    // 提交咨询资料(来源)
    @GET("hy-user/app/consult/source/submit")
    suspend fun submitConsultSource(@QueryMap map: Map<String, String>): Response<BaseData<Any>>
}
