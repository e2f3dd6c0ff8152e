/*
 * Fetches the latest app version through SettingReposition and posts the BaseData result to
 * appVersionData for observers. It extends BaseViewModel rather than ViewModel directly.
 */
package com.zero.personal.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import com.zero.personal.reposition.SettingReposition
import java.util.HashMap
import kotlinx.coroutines.launch

class SettingViewModel(private val reposition: SettingReposition) : BaseViewModel() {

    //app版本信息
    val appVersionData = MutableLiveData<BaseData<UpdateVersionDate.Data>>()

    /**
     * 获取 app 最新版本
     */
    fun getAppVersion(map: HashMap<String, String>, context: Context?) {
        // The map is passed through unchanged. Repeated calls each launch a request, and only the
        // most recently posted result is kept.
        viewModelScope.launch {
            appVersionData.postValue(reposition.getAppVersion(map, context))
        }
    }

}
