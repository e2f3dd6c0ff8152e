/*
 * Declares Retrofit suspend endpoints for account and profile editing: phone verification and
 * change, profile fields and avatar, gender, location lookups, business category, joining or
 * creating an enterprise, feedback, WeChat binding, coupons and account closing. Every method
 * returns a Retrofit Response wrapping BaseData, so callers get the HTTP status alongside the
 * parsed body. Two server paths each have two forms: info/modify and feedback/save can be sent as
 * query parameters or as a multipart form.
 */
package com.zero.personal.api

import com.coder.framework.base.BaseData
import com.zero.personal.data.CityBean
import com.zero.personal.data.CountyBean
import com.zero.personal.data.Mine
import com.zero.personal.data.ProvinceBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation at runtime; all methods are suspend, so they must be called
 * from a coroutine.
 */
interface EditDataApi {

    // 发送手机验证码
    @GET("hy-sys/app/sendPhoneVerifyCode")
    suspend fun sendPhoneVerifyCode(@QueryMap params: Map<String, String>): Response<BaseData<String>>

    // 修改手机号
    @GET("hy-user/app/user/mobile/modify")
    suspend fun userMobileModify(@QueryMap params: HashMap<String, String>): Response<BaseData<String>>

    // 修改用户信息
    @POST("hy-user/app/user/info/modify")
    suspend fun userInfoModify(@QueryMap params: HashMap<String, Any>): Response<BaseData<String>>

    // 修改头像
    @Multipart
    @POST("hy-user/app/user/info/modify")
    suspend fun userInfoModifyAndFile(@PartMap params: HashMap<String, Any>): Response<BaseData<String>>

    // 校验手机号
    @GET("hy-user/app/user/mobile/check")
    suspend fun userMobileCheck(@QueryMap params: HashMap<String, String>): Response<BaseData<String>>

    // 设置性别
    @GET("hy-user/app/user/gender/modify")
    suspend fun userGenderModify(@QueryMap params: HashMap<String, String>): Response<BaseData<String>>

    // 修改所在地址
    @GET("hy-sys/app/active/query/province")
    suspend fun getProvinceList(@QueryMap params: HashMap<String, Int>): Response<BaseData<List<ProvinceBean>>>

    /**
     * Takes the same Int-valued query map form as the province lookup and parses items as
     * CityBean.
     */
    @GET("hy-sys/app/active/query/city")
    suspend fun getCityList(@QueryMap params: HashMap<String, Int>): Response<BaseData<List<CityBean>>>

    /**
     * The server path says district, but the items are parsed as CountyBean.
     */
    @GET("hy-sys/app/active/query/district")
    suspend fun getCountyList(@QueryMap params: HashMap<String, Int>): Response<BaseData<List<CountyBean>>>

    // 修改行业类别
    @GET("hy-user/app/user/businessCategory/modify")
    suspend fun businessCategoryModify(@QueryMap params: HashMap<String, String>): Response<BaseData<String>>

    /**
     * Any-typed values are turned into query strings by Retrofit's default conversion, which uses
     * toString.
     */
    @GET("hy-sys/app/dict/list")
    suspend fun dictList(@QueryMap params: HashMap<String, Any>): Response<BaseData<List<Mine.BusinessCategoryData>>>

    /**
     * Takes a prebuilt RequestBody, so the caller sets the content type and encoding.
     */
    @POST("hy-user/app/enterprise/positionList")
    suspend fun loadJobRequest(@Body params: RequestBody): Response<BaseData<List<Mine.JobBean>>>

    @GET("hy-user/app/enterprise/enterprise/secret")
    suspend fun joinPassword(@QueryMap params: HashMap<String, String>): Response<BaseData<Mine.CompanyBean>>

    /**
     * The payload is typed Any, so no specific model is parsed from the result.
     */
    @POST("hy-user/app/enterprise/join/enterprise")
    suspend fun joinUpUserInfo(@Body params: RequestBody ?): Response<BaseData<Any>>

    @POST("hy-user/app/enterprise/create/enterprise")
    suspend fun createCollegeInfo(@Body params: RequestBody ?): Response<BaseData<Any>>

    /**
     * Uses the same path as the multipart overload below but sends only query parameters, with no
     * file.
     */
    @POST("hy-user/app/problem/feedback/save")
    suspend fun submitFeedback(@QueryMap params: HashMap<String, Any>): Response<BaseData<Any>>

    /**
     * Each map entry becomes a named form part, and an optional file part is added.
     */
    @Multipart
    @POST("hy-user/app/problem/feedback/save")
    suspend fun submitFeedback(@PartMap map: HashMap<String, RequestBody>, @Part body : MultipartBody.Part?): Response<BaseData<Any>>

    @POST("hy-user/app/user/wechat/binding")
    suspend fun bindWxAccountOnLogin(@Body params: RequestBody?): Response<BaseData<Mine.BindWxInfoBean>>

    /**
     * Sends no parameters or body.
     */
    @POST("hy-user/app/user/unbind/weChatOpenId")
    suspend fun unBindWxAccountOnLogin(): Response<BaseData<Any>>

    /**
     * The filter is posted as a caller-built body, and the result is parsed as CouponData.
     */
    @POST("hy-message/app/invite/coupon/list")
    suspend fun getMyCouponList(@Body params: RequestBody?): Response<BaseData<Mine.CouponData>>

    // 注销
    @GET("hy-user/app/user/logOff")
    suspend fun userOff(@QueryMap params: HashMap<String, String>): Response<BaseData<String>>
}
