package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.LoginApi
import com.coder.hydf.data.Data
import com.coder.hydf.data.WxLoginUserInfoBean
import com.coder.hydf.data.WxLoginUserTokenBean
import okhttp3.RequestBody

class LoginReposition(private val api: LoginApi) : BaseRepository() {

    //1.发送手机验证码
    suspend fun getSendPhoneVerifyCode(map: HashMap<String, String>, context: Context?): BaseData<String> {
        return safeApiCall({ api.sendPhoneVerifyCode(map) }, context)
    }

    //2.手机号+验证码登录
    suspend fun getLoginByPhone(body: RequestBody, context: Context?): BaseData<Data> {
        return safeApiCall({ api.loginByPhone(body) }, context)
    }

    //3.微信授权code换取微信用户信息
    suspend fun sendWxCodeRequest(map: HashMap<String, String>, context: Context?): BaseData<WxLoginUserInfoBean> {
        return safeApiCall({ api.wechatCodeUserInfo(map) }, context)
    }

    //4.微信openId/unionId登录
    suspend fun sendWxOpenIdRequest(map: HashMap<String, String>, context: Context?): BaseData<WxLoginUserTokenBean> {
        return safeApiCall({ api.loginByWechatOpenId(map) }, context)
    }

    //5.一键登录
    suspend fun sendOneKeyLoginRequest(map: HashMap<String, String>, context: Context?): BaseData<Data> {
        return safeApiCall({ api.oneKeyLogin(map) }, context)
    }
}
