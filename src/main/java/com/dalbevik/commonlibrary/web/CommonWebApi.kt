/*
 * Retrofit endpoints, each a suspend function returning the raw Response, so callers can check the
 * HTTP status before unwrapping the BaseData payload. Detail lookups pass query maps, the task
 * video request puts its id in the path, and share records are posted as raw request bodies.
 */
package com.dalbevik.commonlibrary.web

import com.coder.framework.base.BaseData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CommonWebApi {
    /**
     *  获取web详情
     */
    @GET("hy-message/app/discover/actualRecovery/detail")
    suspend fun actualRecoveryDetail(@QueryMap map: HashMap<String, String>): Response<BaseData<CommonWebData.CommonWebBean>>

    /**
     *  获取课程分类的ITEM详情
     */
    @GET("hy-goods/app/goods/courseClassification/detail")
    suspend fun courseClassificationDetail(@QueryMap map: HashMap<String, String>): Response<BaseData<CommonWebData.CourseClassificationItemDetailBean>>

    /**
     *  项目任务ID获取绑定视频信息
     */
    @GET("hy-project/app/project/study/getProjectTaskGuideVideo/{id}")
    suspend fun requestTaskVideo(@Path("id") id: String): Response<BaseData<CommonWebData.ProjectTaskVideoBean>>

    //获取推广内容详情
    @GET("hy-goods/app/ad/goods/details")
    suspend fun advertItemDetail(@QueryMap map: HashMap<String, String>): Response<BaseData<CommonWebData.AdvertVideoBean>>

    //邀请分享分享记录
    @POST("hy-user/app/user/start/share")
    suspend fun requestInviteShare(@Body body: RequestBody): Response<BaseData<Any>>

    /**
     * Posts a raw body to the update-share path, like requestInviteShare does for start-share; the
     * payload type is left as Any.
     */
    @POST("hy-user/app/user/update/share")
    suspend fun updateInviteShare(@Body body: RequestBody): Response<BaseData<Any>>

    /**
     * Sends vodId as a query parameter; the payload is a plain string.
     */
    @GET("hy-goods/app/vod/getPlayAuth")
    suspend fun playAuth(@Query("vodId") vodId: String): Response<BaseData<String>>
}
