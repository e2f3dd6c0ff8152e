/*
 * Connects the personal-data screens to EditDataReposition. Each public method starts a coroutine
 * in viewModelScope, awaits one repository call and posts the result to its own MutableLiveData
 * for screens to observe. No method returns a value, so callers must observe the matching LiveData
 * to get the response. Calls run independently of each other, and any still pending are cancelled
 * when the ViewModel is cleared. Both submitFeedbackRequest overloads post to feedbackResLiveData,
 * so an observer cannot tell which overload produced a value.
 */
package com.zero.personal.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.dalbevik.commonlibrary.ext.requestBody
import com.zero.personal.data.CityBean
import com.zero.personal.data.CountyBean
import com.zero.personal.data.Mine
import com.zero.personal.data.ProvinceBean
import com.zero.personal.reposition.EditDataReposition
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Apart from the repository, the only state is the LiveData fields, and each field keeps only the
 * latest result posted to it.
 */
class EditDataViewModel(private val reposition: EditDataReposition) : BaseViewModel(){

    //用户手机号码修改发送验证码
    val codeData = MutableLiveData<BaseData<String>>()

     fun requestCode(map: HashMap<String, String>, context: Context?){
        // postValue hands the result over to the main thread. If two requests finish before the
        // main thread runs, observers of codeData see only the second result.
        viewModelScope.launch {
            codeData.postValue(reposition.getSendPhoneVerifyCode(map, context))
        }
    }


    //手机号码更换验证码校验
    val loginData = MutableLiveData<BaseData<String>>()

     /**
      * Posts to its own field, so the verification response and the send-code response in codeData
      * never overwrite each other.
      */
     fun codeLoginData(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            loginData.postValue(reposition.getUserMobileModify(map, context))
        }
    }

    //修改前校验码
    val checkData = MutableLiveData<BaseData<String>>()

    fun check(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            checkData.postValue(reposition.getUserInfoCheck(map, context))
        }
    }

    //修改信息
    val userInfoModifyData = MutableLiveData<BaseData<String>>()

    /**
     * The map values are typed Any so the map can carry a file next to text fields. Which
     * repository call runs below depends only on whether the key is present.
     */
    fun userInfoModify(map: HashMap<String, Any>, context: Context?){
        viewModelScope.launch {
            // 有头像文件
            if (map.containsKey("headImgFile")){
                // containsKey is true even when the stored value is null, so a map holding
                // "headImgFile" mapped to null still takes the file path. Only a map without that
                // key at all goes to getUserInfoModify.
                userInfoModifyData.postValue(reposition.getUserInfoModifyAndFile(map,context))
            }else{
                userInfoModifyData.postValue(reposition.getUserInfoModify(map,context))

            }

        }
    }

    //获取行业列表
    val dictListData = MutableLiveData<BaseData<List<Mine.BusinessCategoryData>>>()
     fun dictList(map: HashMap<String, Any>, context: Context?){
        viewModelScope.launch {
            dictListData.postValue(reposition.getDictList(map, context))
        }
    }

    //经营范围
    val businessCategoryData = MutableLiveData<BaseData<String>>()
    fun businessCategoryModify(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            businessCategoryData.postValue(reposition.getBusinessCategoryModify(map, context))
        }
    }

    //注销账号
    val userLogOff = MutableLiveData<BaseData<String>>()
    fun userOff(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            userLogOff.postValue(reposition.getUserOff(map, context))
        }
    }

    //修改性别
    val sexData = MutableLiveData<BaseData<String>>()
    fun sexModify(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            sexData.postValue(reposition.getUserGenderModify(map, context))
        }
    }

    //获取职业池
    val jobListLiveData = MutableLiveData<BaseData<List<Mine.JobBean>>>()
    /**
     * Unlike the other requests, the caller passes a JSONObject. The requestBody extension turns
     * it into a RequestBody before the repository sees it.
     */
    fun loadJobList(jsonObject: JSONObject,context: Context?){
        viewModelScope.launch {
            jobListLiveData.postValue(reposition.loadJobList(jsonObject.requestBody(),context))

        }
    }

    // 创建入驻信息
    val createCollegeInfoLiveData = MutableLiveData<BaseData<Any>>()
    fun createCollegeInfo(map: HashMap<String, Any>, context: Context?){
        viewModelScope.launch {
            createCollegeInfoLiveData.postValue(reposition.createCollegeInfo(map, context))
        }
    }

    //输入公司密码
    val companyPasswordLiveData = MutableLiveData<BaseData<Mine.CompanyBean>>()
     fun joinPasswordRequest(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            companyPasswordLiveData.postValue(reposition.joinPasswordRequest(map, context))
        }
    }

    // 输入公司信息
    val joinUpUserInfoLiveData = MutableLiveData<BaseData<Any>>()
    fun joinUpUserInfoRequest(map: HashMap<String, Any>, context: Context?){
        viewModelScope.launch {
            joinUpUserInfoLiveData.postValue(reposition.joinUpUserInfoRequest(map, context))
        }
    }


    //提交反馈意见
    val feedbackResLiveData = MutableLiveData<BaseData<Any>>()
    /**
     * When body is null, the repository is not called at all and null is posted. Observers of
     * feedbackResLiveData must therefore handle a null value.
     */
    fun submitFeedbackRequest(map: HashMap<String, RequestBody>, body: MultipartBody.Part?,context: Context?){
        viewModelScope.launch {
            feedbackResLiveData.postValue(body?.let { reposition.submitFeedback(map, it,context) })
        }
    }
    //无文件提交反馈意见
    fun submitFeedbackRequest(map: HashMap<String, Any>, context: Context?){
        // Sends feedback without a file part through the submitFeedback overload that takes only
        // the map. The result lands in the same LiveData as the file variant's result.
        viewModelScope.launch {
            feedbackResLiveData.postValue(reposition.submitFeedback(map,context))
        }
    }

    //我的优惠券列表
    val myCouponLiveData = MutableLiveData<BaseData<Mine.CouponData>>()
    fun requestMyCouponList(map: HashMap<String, Any>, context: Context?){
        viewModelScope.launch {
            myCouponLiveData.postValue(reposition.requestMyCouponList(map, context))
        }
    }

    //省份列表
    val provinceLiveData = MutableLiveData<BaseData<List<ProvinceBean>>>()
    /**
     * Province, city and county results go to three separate LiveData fields. Loading a city list
     * therefore does not replace the province list an observer already holds.
     */
    fun getProvinceList(map: HashMap<String, Int>, context: Context?){
        viewModelScope.launch {
            provinceLiveData.postValue(reposition.getProvinceList(map, context))
        }
    }

    //城市列表
    val cityLiveData = MutableLiveData<BaseData<List<CityBean>>>()
    fun getCityList(map: HashMap<String, Int>, context: Context?){
        viewModelScope.launch {
            cityLiveData.postValue(reposition.getCityList(map, context))
        }
    }

    //县级、区列表
    val countyLiveData = MutableLiveData<BaseData<List<CountyBean>>>()
    fun getCountyList(map: HashMap<String, Int>, context: Context?){
        viewModelScope.launch {
            countyLiveData.postValue(reposition.getCountyList(map, context))
        }
    }

    //登录后绑定微信
    val bindWxAccountLiveData = MutableLiveData<BaseData<Mine.BindWxInfoBean>>()
    fun bindWxAccountOnLogin(map: HashMap<String, Any>, context: Context?){
        viewModelScope.launch {
            bindWxAccountLiveData.postValue(reposition.bindWxAccountOnLogin(map, context))
        }
    }

    //登录后解绑微信
    val unBindWxAccountLiveData = MutableLiveData<BaseData<Any>>()
    /**
     * Takes no request map and passes only the context on. The result goes to
     * unBindWxAccountLiveData, kept apart from the bind result.
     */
    fun unBindWxAccountOnLogin( context: Context?){
        viewModelScope.launch {
            unBindWxAccountLiveData.postValue(reposition.unBindWxAccountOnLogin(context))
        }
    }

}
