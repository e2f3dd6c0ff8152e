package com.dalbevik.commonlibrary.util

import android.os.Handler
import android.os.Looper
import com.coder.framework.net.RetrofitFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * 网络工具: 解析url参数、表单(含文件)提交
 */
object HttpUtil {

    /** 应用的客户端 (带用户 token), 上传文件时读写超时放宽 */
    private val client = RetrofitFactory.client.newBuilder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 请求结果回调(主线程)
     */
    interface UIDataListener {
        fun onSuccess(data: String)
        fun onFailure(errorMassage: String)
    }

    /**
     * 解析url中?后的参数为map
     */
    @JvmStatic
    fun getParameters(url: String?): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (url.isNullOrBlank()) return params
        val start = url.indexOf('?')
        if (start < 0 || start == url.length - 1) return params
        var query = url.substring(start + 1)
        val hash = query.indexOf('#')
        if (hash >= 0) query = query.substring(0, hash)
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val key = if (eq >= 0) pair.substring(0, eq) else pair
            val value = if (eq >= 0) pair.substring(eq + 1) else ""
            if (key.isNotEmpty()) params[decode(key)] = decode(value)
        }
        return params
    }

    private fun decode(s: String): String = try {
        URLDecoder.decode(s, "UTF-8")
    } catch (e: Exception) {
        s
    }

    /**
     * multipart表单提交, File类型的值作为文件上传
     */
    @JvmStatic
    fun post(params: Map<String, Any?>, url: String, listener: UIDataListener) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            when (value) {
                null -> {}
                is File -> builder.addFormDataPart(key, value.name, value.asRequestBody("image/*".toMediaTypeOrNull()))
                else -> builder.addFormDataPart(key, value.toString())
            }
        }
        val request = Request.Builder()
            .url(url)
            .post(builder.build())
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { listener.onFailure(e.message ?: "网络请求失败") }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string() ?: "" }
                val error = when {
                    !response.isSuccessful -> "HTTP ${response.code}"
                    else -> businessError(body)
                }
                mainHandler.post {
                    if (error == null) listener.onSuccess(body) else listener.onFailure(error)
                }
            }
        })
    }

    /** 接口返回 code!=200 时的错误信息 */
    private fun businessError(body: String): String? = try {
        val json = JSONObject(body)
        if (json.has("code") && json.optInt("code") != 200) json.optString("msg", body) else null
    } catch (e: Exception) {
        null
    }
}
