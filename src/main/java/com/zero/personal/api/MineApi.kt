/*
 * Declares the Retrofit suspend endpoints for the "mine" screen: user detail, the user's
 * enterprises, coupon counts and WeChat message reminder state. Each call returns a Response
 * wrapping BaseData.
 */
package com.zero.personal.api

import com.coder.framework.base.BaseData
import com.zero.personal.data.Mine
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MineApi {
    @GET("hy-user/app/user/detail")
    suspend fun userDetail(): Response<BaseData<Mine.Data>>

    /**
     * Returns a MutableList, so callers can edit the rows in place.
     */
    @POST("hy-user/app/enterprise/userEnterpriseList")
    suspend fun loadUserCompanyList(@Body params: RequestBody): Response<BaseData<MutableList<Mine.UserCollegeItemBean>>>

    @POST("hy-user/app/enterprise/userEnterpriseDetails")
    suspend fun loadUserCompanyUniver(
        @Body params: RequestBody?
    ): Response<BaseData<Mine.UserCompanyUniverBean>>

    /**
     * Takes no parameters and posts an empty request.
     */
    @POST("hy-message/app/invite/coupon/personDetail")
    suspend fun queryCouponNum(): Response<BaseData<Mine.UserCouponBean>>

    @POST("hy-user/app/user/find/weChatOpenId")
    suspend fun userWxMessageState(): Response<BaseData<Boolean>>

    @POST("hy-user/app/user/push/openStudyRemind")
    suspend fun uploadWxMessage(@Body params: Map<String, @JvmSuppressWildcards Any>): Response<BaseData<Any>>


    /**
     * Same path as unBindWxAccountOnLogin in EditDataApi, with no parameters.
     */
    @POST("hy-user/app/user/unbind/weChatOpenId")
    suspend fun unBindWxState(): Response<BaseData<Any>>
}
