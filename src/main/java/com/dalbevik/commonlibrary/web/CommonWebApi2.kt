/*
 * Declares Retrofit suspend endpoints for replay details, play authorisation, course
 * classification and advert details, plus two invite-share posts. Each returns the raw Response
 * wrapping BaseData, so the HTTP status and body must be checked by whoever unwraps it. Query maps
 * become URL parameters, and the two POST calls send either a converter-serialised map or a
 * prebuilt body.
 */
package com.dalbevik.commonlibrary.web

import com.coder.framework.base.BaseData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CommonWebApi2 {

    @GET("hy-message/app/discover/actualRecovery/detail")//实操复盘详情(分享)
    suspend fun actualRecoveryDetail(@QueryMap map: HashMap<String, String>): Response<BaseData<CommonWebData.CommonWebBean>>

    /**
     * vodId goes out as a single query parameter, and the authorisation string inside BaseData may
     * be null.
     */
    @GET("hy-goods/app/vod/getPlayAuth") // 获取播放授权
    suspend fun playAuth(@Query("vodId") vodId: String): Response<BaseData<String?>>

    @GET("hy-goods/app/goods/courseClassification/detail") //课程分类明细
    suspend fun courseClassificationDetail(@QueryMap map: HashMap<String, String>): Response<BaseData<CommonWebData.CourseClassificationItemDetailBean?>>

    @GET("hy-goods/app/ad/goods/details") //广告商品详情
    suspend fun advertItemDetail(@QueryMap map: HashMap<String, String>): Response<BaseData<CommonWebData.AdvertVideoBean?>>

    //邀请弹框,点击分享获得资源
    @POST("hy-user/app/user/start/share")
    suspend fun requestInviteShare(@Body map: Map<String, @JvmSuppressWildcards Any>): Response<BaseData<Any>>

    //邀请弹框,修改用户分享状态
    @POST("hy-user/app/user/update/share")
    suspend fun updateInviteShare(@Body body: RequestBody): Response<BaseData<Any>>
}
