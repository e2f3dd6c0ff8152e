package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.ActualRecoveryData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 实操复盘请求接口
 */
interface ActualRecoveryApi {
    // 实操复盘列表
    @GET("hy-message/app/discover/actualRecovery/list")
    suspend fun actualRecoveryList(@QueryMap map: HashMap<String, Any>): Response<BaseData<ActualRecoveryData.Data>>
}
