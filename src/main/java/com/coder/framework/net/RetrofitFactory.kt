package com.coder.framework.net

import com.coder.framework.NullStringAdapter
import com.coder.framework.util.Fields
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitFactory {

    /** 带用户 token 的客户端 (HttpUtil 的表单提交也用它) */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            // 登录后每个请求带上用户 token
            chain.proceed(chain.request().newBuilder().header("User_Token", Fields.token).build())
        }
        .build()

    private val moshi = Moshi.Builder()
        .add(NullStringAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(HttpConfig.baseUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
