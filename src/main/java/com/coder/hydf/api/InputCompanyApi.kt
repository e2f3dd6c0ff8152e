package com.coder.hydf.api

import com.coder.framework.base.BaseData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 录入公司请求接口
 */
interface InputCompanyApi {
    // 修改用户所在公司(企业名)
    @POST("hy-user/app/user/company/modify")
    suspend fun companyModify(@Body body: RequestBody): Response<BaseData<String>>
}
