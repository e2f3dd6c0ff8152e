/*
 * Exposes the personal-profile endpoints of MineApi as suspend functions, each wrapping one api
 * call in a lambda and handing it, with the caller's nullable Context, to the inherited
 * safeApiCall, whose BaseData result is returned unchanged. The class holds no state beyond the
 * injected api, so its methods can be called in any order. Request payloads, whether a RequestBody
 * or a HashMap, are passed through without being built or checked here.
 */
package com.zero.personal.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.zero.personal.api.MineApi
import com.zero.personal.data.Mine
import okhttp3.RequestBody

class MineReposition(private val api: MineApi) : BaseRepository() {

    /**
     * 获取个人信息
     */
    suspend fun getUserDetail(context: Context?): BaseData<Mine.Data> {
        // The api call sits inside a lambda, so it runs only if and when safeApiCall invokes it.
        return safeApiCall(
            call = { api.userDetail() },
            context,
        )
    }

    /**
     * 获取的公司信息与学校信息
     */
    suspend fun getUserCompanyUniver(
        json: RequestBody,
        context: Context?,
    ): BaseData<Mine.UserCompanyUniverBean> {
        return safeApiCall(
            call = { api.loadUserCompanyUniver(json) },
            context,
        )
    }

    /**
     * 上传微信信息
     */
    suspend fun uploadWxMessage(
        hashMap: HashMap<String, Any>,
        context: Context?,
    ): BaseData<Any> {
        return safeApiCall(
            call = { api.uploadWxMessage(hashMap) },
            context,
        )
    }

    /**
     * 查询微信消息
     */
    suspend fun queryUserWxState(context: Context?): BaseData<Boolean> {
        return safeApiCall(
            call = { api.userWxMessageState() },
            context,
        )
    }

    /**
     * 解绑微信信息
     */
    suspend fun unBindUserWxState(context: Context?): BaseData<Any> {
        return safeApiCall(
            call = { api.unBindWxState() },
            context,
        )
    }

    /** 查询优惠券信息 */
    suspend fun queryUserCouponNum(context: Context?): BaseData<Mine.UserCouponBean> {
        return safeApiCall(
            call = { api.queryCouponNum() },
            context,
        )
    }

    /** 获取用户已输入的公司/院校数据 */
    suspend fun loadUserCollegeListData(
        json: RequestBody,
        context: Context?,
    ): BaseData<MutableList<Mine.UserCollegeItemBean>> {
        // Calls the api's loadUserCompanyList and returns the items as a MutableList.
        return safeApiCall(
            call = { api.loadUserCompanyList(json) },
            context,
        )
    }
}
