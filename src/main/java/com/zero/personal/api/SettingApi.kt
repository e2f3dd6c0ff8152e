/*
 * Declares one Retrofit suspend call that fetches the latest app version, passing string query
 * parameters and returning UpdateVersionDate.Data inside BaseData.
 */
package com.zero.personal.api

import com.coder.framework.base.BaseData
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SettingApi {
    // app版本号
    @GET("hy-message/app/appStart/appVersion/latest")
    suspend fun appVersion(@QueryMap params: Map<String, String>): Response<BaseData<UpdateVersionDate.Data>>
}
