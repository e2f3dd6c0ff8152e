/*
 * Forwards web-page requests to CommonWebApi2, running each call inside BaseRepository's
 * safeApiCall with the caller's Context, so each method returns a BaseData wrapper rather than the
 * raw API result. The methods are independent and share no state beyond the injected api.
 */
package com.dalbevik.commonlibrary.web

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.dalbevik.commonlibrary.ext.requestBody
import org.json.JSONObject

class CommonWebReposition2(private val api: CommonWebApi2) : BaseRepository() {
    suspend fun getActualRecoveryDetail(map: HashMap<String,String>, context: Context): BaseData<CommonWebData.CommonWebBean> {
        return safeApiCall(
            call = { api.actualRecoveryDetail(map!!) },
            context = context
        )
    }

    /**
     * The payload type is nullable, so callers must handle a BaseData whose String is null.
     */
    suspend fun playAuth(vodId: String, context: Context): BaseData<String?> {
        return safeApiCall(
            call = { api.playAuth(vodId) },
            context = context
        )
    }

    suspend fun courseClassificationItemDetail(map:HashMap<String,String>,context: Context): BaseData<CommonWebData.CourseClassificationItemDetailBean?> {

        return safeApiCall(
            call = { api.courseClassificationDetail(map!!) },
            context = context
        )
    }

    suspend fun advertItemDetail(map: HashMap<String,String>,context: Context): BaseData<CommonWebData.AdvertVideoBean?> {

        return safeApiCall(
            call = { api.advertItemDetail(map) },
            context = context
        )
    }

    /**
     * Unlike the detail lookups, both invite-share methods take a nullable Context and pass it to
     * safeApiCall unchanged.
     */
    suspend fun requestInviteShare(map: HashMap<String,Any>,context: Context?): BaseData<Any> {
        return safeApiCall(
            call = { api.requestInviteShare(map) },
            context = context
        )
    }

    suspend fun updateInviteShare(map: HashMap<String,Any>,context: Context?): BaseData<Any> {
        // The map is wrapped in a JSONObject and turned into a request body here, while
        // requestInviteShare hands its map to the api directly.
        return safeApiCall(
            call = { api.updateInviteShare(JSONObject(map).requestBody()) },
            context = context
        )
    }

}
