package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.Data
import com.coder.hydf.data.WxLoginUserInfoBean
import com.coder.hydf.data.WxLoginUserTokenBean
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 登录请求接口
 */
interface LoginApi {
    // 发送手机验证码
    @GET("hy-sys/app/sendPhoneVerifyCode")
    suspend fun sendPhoneVerifyCode(@QueryMap map: Map<String, String>): Response<BaseData<String>>

    // 手机号+验证码登录
    @POST("hy-user/app/user/login/phone")
    suspend fun loginByPhone(@Body body: RequestBody): Response<BaseData<Data>>

    // 微信授权code换取微信用户信息
    @GET("hy-user/app/user/wechat/userInfo")
    suspend fun wechatCodeUserInfo(@QueryMap map: Map<String, String>): Response<BaseData<WxLoginUserInfoBean>>

    // 微信openId/unionId登录
    @GET("hy-user/app/user/login/wechat")
    suspend fun loginByWechatOpenId(@QueryMap map: Map<String, String>): Response<BaseData<WxLoginUserTokenBean>>

    // 一键登录
    @GET("hy-user/app/user/login/oneKey")
    suspend fun oneKeyLogin(@QueryMap map: Map<String, String>): Response<BaseData<Data>>
}
