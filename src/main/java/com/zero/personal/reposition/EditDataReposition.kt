/*
 * Wraps each EditDataApi call in BaseRepository's safeApiCall, passing the caller's optional
 * Context along, and returns whatever safeApiCall returns. Every method is a suspend function, so
 * it must be called from a coroutine. Requests reach the API in three forms: the caller's map
 * passed as is, a RequestBody the caller builds, or a map that the repository turns into JSON with
 * JSONObject(map).requestBody().
 */
package com.zero.personal.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.dalbevik.commonlibrary.ext.requestBody
import com.zero.personal.api.EditDataApi
import com.zero.personal.data.CityBean
import com.zero.personal.data.CountyBean
import com.zero.personal.data.Mine
import com.zero.personal.data.ProvinceBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * @property api EditDataApi
 */
class EditDataReposition(private val api: EditDataApi) : BaseRepository() {
 /**
  * Each API call is passed as a lambda, so the request runs only when safeApiCall invokes that
  * block.
  */
 suspend fun getSendPhoneVerifyCode(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.sendPhoneVerifyCode(map) }, context)


 /**
  * The map goes to userMobileModify unchanged; this method does not check its keys.
  */
 suspend fun getUserMobileModify(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.userMobileModify(map) }, context)

 //更改图片参数多样 直接传Any代替
 suspend fun getUserInfoModify(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.userInfoModify(map) }, context)

 /**
  * Takes Any values, like getUserInfoModify, but sends them to userInfoModifyAndFile instead.
  */
 suspend fun getUserInfoModifyAndFile(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.userInfoModifyAndFile(map) }, context)

 /**
  * Sends the map to api.userMobileCheck, not to an endpoint named after user info.
  */
 suspend fun getUserInfoCheck(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.userMobileCheck(map) }, context)

 /**
  * Any values let one map carry mixed value types to dictList.
  */
 suspend fun getDictList(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.dictList(map) }, context)

 suspend fun getBusinessCategoryModify(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.businessCategoryModify(map) }, context)

 suspend fun getUserOff(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.userOff(map) }, context)

 suspend fun getUserGenderModify(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.userGenderModify(map) }, context)

 /**
  * The caller builds the RequestBody itself, unlike createCollegeInfo, which converts a map.
  */
 suspend fun loadJobList(request: RequestBody, context: Context?) =
  safeApiCall({ api.loadJobRequest(request) }, context)

 /**
  * The JSON conversion runs inside the lambda, so any error from building the body happens inside
  * the block that safeApiCall runs.
  */
 suspend fun createCollegeInfo(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.createCollegeInfo(JSONObject(map).requestBody()) }, context)

 suspend fun joinPasswordRequest(map: HashMap<String, String>, context: Context?) =
  safeApiCall({ api.joinPassword(map) }, context)

 /**
  * Builds the body from the map in the same way as createCollegeInfo.
  */
 suspend fun joinUpUserInfoRequest(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.joinUpUserInfo(JSONObject(map).requestBody()) }, context)

 /**
  * The region lookups take Int values, unlike the String maps used elsewhere.
  */
 suspend fun getProvinceList(map: HashMap<String, Int>, context: Context?) =
  safeApiCall({ api.getProvinceList(map) }, context)

 /**
  * Same Int-map form as getProvinceList, sent to getCityList.
  */
 suspend fun getCityList(map: HashMap<String, Int>, context: Context?) =
  safeApiCall({ api.getCityList(map) }, context)

 /**
  * Same Int-map form, sent to getCountyList.
  */
 suspend fun getCountyList(map: HashMap<String, Int>, context: Context?) =
  safeApiCall({ api.getCountyList(map) }, context)

 /** 用户反馈（带附件） */
 suspend fun submitFeedback(
  map: HashMap<String, RequestBody>,
  body: MultipartBody.Part,
  context: Context?
 ) = safeApiCall({ api.submitFeedback(map, body) }, context)

 /** 用户填写反馈 */
 suspend fun submitFeedback(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.submitFeedback(map) }, context)

 /** 我的优惠券列表 */
 suspend fun requestMyCouponList(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.getMyCouponList(JSONObject(map).requestBody()) }, context)

 /** 绑定微信 */
 suspend fun bindWxAccountOnLogin(map: HashMap<String, Any>, context: Context?) =
  safeApiCall({ api.bindWxAccountOnLogin(JSONObject(map).requestBody()) }, context)

 /** 解绑微信 */
 suspend fun unBindWxAccountOnLogin(context: Context?) =
  safeApiCall({ api.unBindWxAccountOnLogin() }, context)

}
