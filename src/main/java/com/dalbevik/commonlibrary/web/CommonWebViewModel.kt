/*
 * Bridges a web screen to CommonWebReposition. Each public function launches a coroutine in
 * viewModelScope, calls one repository method with its arguments, and posts the returned BaseData
 * to the LiveData field declared just above it. Observers read each result from that field.
 * Requests share no state and need no call order, and running work is cancelled when the ViewModel
 * is cleared.
 */
package com.dalbevik.commonlibrary.web

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel

import java.util.HashMap

import kotlinx.coroutines.launch

class CommonWebViewModel(private val reposition: CommonWebReposition) : BaseViewModel() {

    /**
     * Holds the latest result of actualRecoveryDetail; it stays null until the first request
     * completes.
     */
    val actualRecovery = MutableLiveData<BaseData<CommonWebData.CommonWebBean>>()
    fun actualRecoveryDetail(map: HashMap<String, String>, context: Context?) {
        viewModelScope.launch {
            // postValue works from any thread, but if two results arrive before the main thread
            // runs, observers see only the last.
            actualRecovery.postValue(reposition.getActualRecoveryDetail(map, context))
        }
    }

    //获取视频播放凭证playAuth
    val playAuthData = MutableLiveData<BaseData<String>>()
    /**
     * Posts to playAuthData; vodId is passed to the repository unchanged.
     */
    fun getPlayAuth(
        vodId: String,
        context: Context?
    ) {
        viewModelScope.launch {
            playAuthData.postValue(reposition.playAuth(vodId, context))
        }
    }

    val classificationItemDetailLiveData = MutableLiveData<BaseData<CommonWebData.CourseClassificationItemDetailBean>>()
    fun courseIficationDetail(map: HashMap<String, String>, context: Context?) {
        viewModelScope.launch {
            classificationItemDetailLiveData.postValue(reposition.courseClassificationItemDetail(map, context))
        }
    }

    val advertItemDetailLiveData = MutableLiveData<BaseData<CommonWebData.AdvertVideoBean>>()
    fun advertDetail(map: HashMap<String, String>, context: Context?) {
        viewModelScope.launch {
            advertItemDetailLiveData.postValue(reposition.advertItemDetail(map, context))
        }
    }

    val inviteShareLiveData = MutableLiveData<BaseData<Any>>()
    /**
     * Unlike the String maps above, this map takes Any values.
     */
    fun requestInviteShare(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            inviteShareLiveData.postValue(reposition.requestInviteShare(map, context))
        }
    }

    val updateInviteShareLiveData = MutableLiveData<BaseData<Any>>()
    /**
     * Posts to its own LiveData, so observers of inviteShareLiveData never see update results.
     */
    fun updateInviteShare(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            updateInviteShareLiveData.postValue(reposition.updateInviteShare(map, context))
        }
    }

    val projectTaskVideoLiveData = MutableLiveData<BaseData<CommonWebData.ProjectTaskVideoBean>>()
    /**
     * Unlike the other requests, context must be non-null here.
     */
    fun getTaskVideoList(id: String, context: Context) {
        viewModelScope.launch {
            projectTaskVideoLiveData.postValue(reposition.requestTaskVideo(id, context))
        }
    }


}
