package com.coder.framework.base

import android.content.Context
import android.util.Log
import retrofit2.Response

open class BaseRepository {

    /**
     * 执行接口请求: 成功时返回响应体; 请求失败(网络异常、非 2xx 响应)时返回 code 为 HTTP 状态码
     * (网络异常为 -1) 的 BaseData, 由页面按 code != 200 处理
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>, context: Context? = null): T {
        return try {
            val response = call()
            response.body() ?: BaseData<Any>(response.code(), response.message(), null) as T
        } catch (e: Exception) {
            Log.w("BaseRepository", "request failed", e)
            BaseData<Any>(-1, e.message, null) as T
        }
    }
}
