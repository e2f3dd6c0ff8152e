/*
 * Runs the login screens' network requests: each public method starts a coroutine in
 * viewModelScope, awaits one LoginReposition call and posts its BaseData result to the LiveData
 * declared beside it, which the UI observes. The methods share no state apart from the repository,
 * and the code needs no order of calls, since each result stream is separate.
 */
package com.coder.hydf.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.coder.hydf.data.Data
import com.coder.hydf.data.WxLoginUserInfoBean
import com.coder.hydf.data.WxLoginUserTokenBean
import com.coder.hydf.reposition.LoginReposition
import com.dalbevik.commonlibrary.ext.requestBody
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginViewModel(private val loginReposition: LoginReposition) : BaseViewModel() {

    val codeData = MutableLiveData<BaseData<String>>()
    fun requestCode(map: HashMap<String, String>, context: Context?) {
        // The job is cancelled when the ViewModel is cleared, so a request still in flight at that
        // point never posts a result.
        viewModelScope.launch {
            // postValue hands the value to the main thread; if several values arrive before
            // delivery, observers see only the latest.
            codeData.postValue(loginReposition.getSendPhoneVerifyCode(map,context))
        }
    }

    val codeLogin = MutableLiveData<BaseData<Data>>()
    fun codeLoginData(json: JSONObject, context: Context?) {
        viewModelScope.launch {

            // Phone login converts the JSON object with requestBody before sending, while the
            // other requests pass their maps as they are.
            codeLogin.postValue(loginReposition.getLoginByPhone(json.requestBody(),context))

        }
    }

    val wxLoginCodeLiveData = MutableLiveData< BaseData< WxLoginUserInfoBean>>()
    fun wxCodeUpData(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            wxLoginCodeLiveData.postValue(loginReposition.sendWxCodeRequest(map, context))
        }
    }
    val wxLoginUserInfoLiveData = MutableLiveData< BaseData< WxLoginUserTokenBean>>()
    fun wxLoginUserInfoData(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            wxLoginUserInfoLiveData.postValue(loginReposition.sendWxOpenIdRequest(map, context))
        }
    }

    val oneKeyLoginLiveData=MutableLiveData<BaseData<Data>>()
    fun sendOneKeyLoginRequest(map: HashMap<String, String>, context: Context?){
        viewModelScope.launch {
            oneKeyLoginLiveData.postValue(loginReposition.sendOneKeyLoginRequest(map, context))
        }
    }


}
