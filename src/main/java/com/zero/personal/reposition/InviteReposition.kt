/*
 * Sends the invite-friend and coupon requests: each suspend method turns the caller's parameter
 * map into a JSON object, makes a request body from it with requestBody, and passes it to the
 * matching InviteApi call inside BaseRepository's safeApiCall, together with the context. The
 * methods share only the api field, so they can be called in any order.
 */
package com.zero.personal.reposition

import android.content.Context

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.dalbevik.commonlibrary.ext.requestBody
import com.zero.personal.api.InviteApi
import com.zero.personal.data.CouponDetailBean
import com.zero.personal.data.Mine

import org.json.JSONObject

/**
 * 邀请好友数据仓库
 **/
class InviteReposition(private val api: InviteApi) : BaseRepository() {

    //邀请好友——首页和分享接口
    suspend fun loadInviteFriend(map:HashMap<String,Any>?, context: Context?): BaseData<Mine.InviteFriendPosterBean> {
        // The map must not be null. The cast runs inside the lambda, so it fails only when
        // safeApiCall invokes the lambda, not at the call site. Each map entry becomes one JSON
        // field.
        return safeApiCall(call = {
            val body = JSONObject(map as Map<*, *>).requestBody()
            api.requestInviteFriend(body)
        },context)
    }

    //请求我的消费券分页列表
    suspend fun requestMyCouponList(map:HashMap<String,Any>?, context: Context?): BaseData<Mine.CouponData> {
        return safeApiCall(call = {
            val body = JSONObject(map as Map<*, *>).requestBody()
            api.requestMyCouponList(body)
        },context)
    }


    //请求消费券详情
    suspend fun requestCouponDetail(map:HashMap<String,Any>?, context: Context?): BaseData<CouponDetailBean> {
        // Builds the body the same way as the calls above, despite the narrower cast type.
        return safeApiCall(call = {
            val body = JSONObject(map as Map<String, Any>).requestBody()
            api.requestCouponDetail(body)
        },context)
    }




    /**
     * Returns the record bean for the invited-friend list.
     */
    suspend fun requestInviteFriendRecordList(
        map: HashMap<String, Any>?,
        context: Context?
    ): BaseData<Mine.InviteFriendRecordBean> {
        return safeApiCall(call = {
            val body = JSONObject(map as Map<String, Any>).requestBody()
            api.requestFriendRecord(body)
        },context)
    }

    /**
     * The result wraps a list of share items rather than a single bean.
     */
    suspend fun requestInviteFriendShareIdList(
        map: HashMap<String, Any>?,
        context: Context?
    ): BaseData<List<Mine.ShareItemBean>> {
        return safeApiCall(call = {
            val body = JSONObject(map as Map<String, Any>).requestBody()
            api.requestInviteFriendShareIdList(body)
        },context)
    }
    /**
     * The result type is Any.
     */
    suspend fun requestInviteShare(
        map: HashMap<String, Any>?,
        context: Context?
    ): BaseData<Any> {
        return safeApiCall(call = {
            val body = JSONObject(map as Map<String, Any>).requestBody()
            api.requestInviteShare(body)
        },context)
    }





}
