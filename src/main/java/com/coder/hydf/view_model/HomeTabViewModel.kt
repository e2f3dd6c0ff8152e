/*
 * Runs home-tab requests for the UI. Each public method launches a coroutine in viewModelScope,
 * gets a BaseData result from the injected HomeTabReposition, and posts it to its own
 * MutableLiveData. The four request-and-LiveData pairs share no state, so they can be called in
 * any order, and unfinished work is cancelled when the ViewModel is cleared.
 */
package com.coder.hydf.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.hydf.data.ConsultWithShareBean
import com.coder.hydf.data.CourseLiveListBean
import com.coder.hydf.data.HomeTabItemBean
import com.coder.hydf.reposition.HomeTabReposition

import java.util.HashMap

import kotlinx.coroutines.launch

class HomeTabViewModel constructor(private val reposition: HomeTabReposition) : ViewModel() {

    val homeTabListLiveData: MutableLiveData<BaseData<MutableList<HomeTabItemBean>>> = MutableLiveData()

    val courseLiveListLiveData: MutableLiveData<BaseData<CourseLiveListBean>> = MutableLiveData()

    val consultWithShareLiveData: MutableLiveData<BaseData<MutableList<ConsultWithShareBean>>> = MutableLiveData()

    val finalConsultSourceLiveData: MutableLiveData<BaseData<Any>> = MutableLiveData()

    //商学院-获取分类标签
    fun getHomeTabListRequest(context: Context?) {
        viewModelScope.launch {
            // postValue delivers on the main thread; if several posts land before it runs,
            // observers get only the last one.
            homeTabListLiveData.postValue(reposition.getHomeTabList(context))
        }
    }

    fun getCourseLiveList(context: Context?, tabId: Int, pageNum: Int, pageSize: Int) {
        viewModelScope.launch {
            // Each page replaces the previous value, so an observer that shows a growing list must
            // append pages itself.
            courseLiveListLiveData.postValue(reposition.getCourseLiveList(context, tabId, pageNum, pageSize))
        }
    }

    //获取链接素材是否提交过资料
    fun getShowConsultWithShare(context: Context?, businessId: Int, type: Int) {
        viewModelScope.launch {
            consultWithShareLiveData.postValue(reposition.getShowConsultWithShare(context, businessId, type))
        }
    }

    //提交咨询资料
    fun submitConsultSource(context: Context?, businessName: String, enterpriseId: String, type: String) {
        viewModelScope.launch {
            // These keys become the submitted fields; values go through unchecked, so empty
            // strings are sent as they are.
            val map = HashMap<String, String>().apply {
                this["businessName"] = businessName
                this["enterpriseId"] = enterpriseId
                this["type"] = type
            }
            finalConsultSourceLiveData.postValue(reposition.submitConsultSource(context, map))
        }
    }
}
