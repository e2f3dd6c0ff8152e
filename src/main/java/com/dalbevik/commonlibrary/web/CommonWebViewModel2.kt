/*
 * Repeats the invite-share pair from CommonWebViewModel against CommonWebReposition2. Each
 * function launches a coroutine in viewModelScope and posts the repository result to its paired
 * LiveData.
 */
package com.dalbevik.commonlibrary.web

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel

import java.util.HashMap

import kotlinx.coroutines.launch

class CommonWebViewModel2(private val reposition: CommonWebReposition2) : BaseViewModel() {


    /**
     * Receives only requestInviteShare results; it stays null until the first request completes.
     */
    val inviteShareLiveData = MutableLiveData<BaseData<Any>>()
    fun requestInviteShare(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            inviteShareLiveData.postValue(reposition.requestInviteShare(map, context))
        }
    }

    val updateInviteShareLiveData = MutableLiveData<BaseData<Any>>()
    fun updateInviteShare(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            // Several quick calls may post before the main thread runs, leaving observers only the
            // last result.
            updateInviteShareLiveData.postValue(reposition.updateInviteShare(map, context))
        }
    }


}
