/*
 * Loads the profile page's remote data: user detail, company or university, WeChat binding state,
 * coupon count and college list. Each public method starts one coroutine that awaits a
 * MineReposition call and posts its BaseData result to the matching LiveData field, which the UI
 * observes. The fields share no state, and no method depends on another having run first. Two
 * methods first turn a JSONObject into a request body with requestBody.
 */
package com.zero.personal.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.dalbevik.commonlibrary.ext.requestBody
import com.zero.personal.data.Mine
import com.zero.personal.reposition.MineReposition
import java.util.HashMap
import kotlinx.coroutines.launch
import org.json.JSONObject

class MineViewModel(private val reposition: MineReposition) : ViewModel() {

    //用户信息 用户下单信息
    val userDetailData = MutableLiveData<BaseData<Mine.Data>>()

    //用户所在公司/大学信息
    val userCompanyUnivLiveData = MutableLiveData<BaseData<Mine.UserCompanyUniverBean>>()

    //上传微信授权状态 用户上传微信授权信息
    val uploadWxMessageLiveData = MutableLiveData<BaseData<Any>>()

    //查询用户是否绑定微信
    val userWxStateLiveData = MutableLiveData<BaseData<Boolean>>()

    //解绑微信
    val unBindWxStateLiveData = MutableLiveData<BaseData<Any>>()

    //查询用户优惠卷数量
    val userCouponNumLiveData = MutableLiveData<BaseData<Mine.UserCouponBean>>()

    //查询大学列表
    val userCollegeListLiveData =
        MutableLiveData<BaseData<MutableList<Mine.UserCollegeItemBean>>>()

    /**
     * 获取用户详情
     */
    fun userDetail(context: Context?) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared and a late result is then never posted. postValue is used, so if two calls
        // finish before the main thread runs, observers see only the latest value.
        viewModelScope.launch {
            userDetailData.postValue(reposition.getUserDetail(context))
        }
    }

    fun userCompanyUniverData(json: JSONObject, context: Context?) {
        viewModelScope.launch {
            // The JSON is converted inside the coroutine, just before the repository call.
            val jsonData = json.requestBody()
            userCompanyUnivLiveData.postValue(
                reposition.getUserCompanyUniver(
                    jsonData, context
                )
            )
        }
    }

    /**
     * The map is handed to the repository unchanged, and the response is typed as Any.
     */
    fun uploadUserWxMessage(hashMap: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            uploadWxMessageLiveData.postValue(reposition.uploadWxMessage(hashMap, context))
        }
    }

    fun queryUserWxState(context: Context?) {
        viewModelScope.launch {
            userWxStateLiveData.postValue(reposition.queryUserWxState(context))
        }
    }

    fun unbindWxState(context: Context?) {
        viewModelScope.launch {
            // The response is typed as Any, so observers can only react to the response arriving.
            unBindWxStateLiveData.postValue(reposition.unBindUserWxState(context))
        }
    }

    fun queryUserCouponNum(context: Context?) {
        viewModelScope.launch {
            userCouponNumLiveData.postValue(reposition.queryUserCouponNum(context))
        }
    }

    fun loadUserCollegeListData(json: JSONObject, context: Context?) {
        viewModelScope.launch {
            // The JSON is converted the same way as in userCompanyUniverData.
            val jsonData = json.requestBody()
            userCollegeListLiveData.postValue(
                reposition.loadUserCollegeListData(
                    jsonData, context
                )
            )
        }
    }
}
