/*
 * Declares the Retrofit suspend endpoints for invitations and coupons: updating shares, listing
 * share ids, the poster list, award records, the coupon list and coupon detail. Every call is a
 * POST whose arguments the caller packs into a RequestBody, and each returns a Response wrapping
 * BaseData.
 */
package com.zero.personal.api

import com.coder.framework.base.BaseData
import com.zero.personal.data.CouponDetailBean
import com.zero.personal.data.Mine
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface InviteApi {
    /**
     * Returns BaseData<Any>, so only the call's outcome is meaningful to callers.
     */
    @POST("hy-user/app/user/update/share")
    suspend fun requestInviteShare(@Body params: RequestBody) : Response<BaseData<Any>>

    /**
     * Uses the same RequestBody style as the share update and returns a list of
     * Mine.ShareItemBean.
     */
    @POST("hy-user/app/user/start/share/list")
    suspend fun requestInviteFriendShareIdList(@Body params: RequestBody) : Response<BaseData<List<Mine.ShareItemBean>>>

    // 邀请好友列表
    @POST("hy-message/app/invite/activity/poster/list")
    suspend fun requestInviteFriend(@Body params: RequestBody?): Response<BaseData<Mine.InviteFriendPosterBean>>

    /**
     * 列表数据
     */
    @POST("hy-message/app/invite/posterAward/list")
    suspend fun requestFriendRecord(@Body params: RequestBody): Response<BaseData<Mine.InviteFriendRecordBean>>

    /**
     * 优惠券列表数据
     */
    @POST("hy-message/app/invite/coupon/list")
    suspend fun requestMyCouponList(@Body params: RequestBody?): Response<BaseData<Mine.CouponData>>

    /**
     * 优惠券详情数据
     */
    @POST("hy-message/app/invite/coupon/detail")
    suspend fun requestCouponDetail(@Body params: RequestBody?): Response<BaseData<CouponDetailBean>>
}
