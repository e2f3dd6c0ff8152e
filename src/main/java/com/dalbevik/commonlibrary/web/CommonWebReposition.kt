/*
 * Routes every network call through BaseRepository's safeApiCall, forwarding the optional Context,
 * so callers receive BaseData rather than a Retrofit Response. Lookup methods hand the caller's
 * map straight to the API. The two invite methods turn their map into a JSON request body inside
 * the call lambda, so body construction also runs under safeApiCall.
 */
package com.dalbevik.commonlibrary.web

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.dalbevik.commonlibrary.ext.requestBody
import org.json.JSONObject

/**
 * Holds no state besides api, so its methods can be called in any order and concurrently.
 */
class CommonWebReposition(private val api: CommonWebApi) : BaseRepository() {
    // 实操复盘详情
    suspend fun getActualRecoveryDetail(map: HashMap<String, String>, context: Context?): BaseData<CommonWebData.CommonWebBean> {
        return safeApiCall(call = { api.actualRecoveryDetail(map) }, context)
    }

    // 获取播放授权
    suspend fun playAuth(vodId: String, context: Context?): BaseData<String> {
        return safeApiCall({ api.playAuth(vodId) }, context)
    }

    // 课程分类明细
    suspend fun courseClassificationItemDetail(
        map: HashMap<String, String>,
        context: Context?
    ): BaseData<CommonWebData.CourseClassificationItemDetailBean> {
        return safeApiCall(call = { api.courseClassificationDetail(map) }, context)
    }

    // 广告明细
    suspend fun advertItemDetail(
        map: HashMap<String, String>,
        context: Context?
    ): BaseData<CommonWebData.AdvertVideoBean> {
        return safeApiCall(call = { api.advertItemDetail(map) }, context)
    }

    // 邀请新人，获得资源
    suspend fun requestInviteShare(
        map: HashMap<String, Any>,
        context: Context?
    ): BaseData<Any> {
        return safeApiCall({
            // Building the JSONObject inside the lambda means a map that cannot be serialised
            // fails within safeApiCall rather than in the caller.
            val jsonObject = JSONObject(map)
            val requestBody = jsonObject.requestBody()

            api.requestInviteShare(requestBody)
        }, context)
    }

    // 邀请新人，修改分享状态
    suspend fun updateInviteShare(
        map: HashMap<String, Any>,
        context: Context?
    ): BaseData<Any> {
        // Same map-to-JSON body conversion as requestInviteShare, sent to the status-update
        // endpoint instead.
        return safeApiCall({
            val jsonObject = JSONObject(map)
            val requestBody = jsonObject.requestBody()

            api.updateInviteShare(requestBody)
        }, context)
    }

    // 打卡作业详情
    suspend fun requestTaskVideo(
        id: String, context: Context?
    ): BaseData<CommonWebData.ProjectTaskVideoBean> {
        // id is passed through unchanged, and no map or body is built for this lookup.
        return safeApiCall(call = { api.requestTaskVideo(id) }, context)
    }
}
