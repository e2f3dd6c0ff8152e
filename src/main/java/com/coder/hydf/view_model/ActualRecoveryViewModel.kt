/*
 * Loads an activity's training-review list through the repository in a coroutine and publishes the
 * result through LiveData, which callers observe after calling actualRecoveryList.
 */
package com.coder.hydf.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.coder.hydf.data.ActualRecoveryData
import com.coder.hydf.reposition.ActualRecoveryReposition

import java.util.HashMap

import kotlinx.coroutines.launch

class ActualRecoveryViewModel(private val reposition: ActualRecoveryReposition): BaseViewModel() {

    /*活动的实训回顾列表*/
    val actualRecovery = MutableLiveData<BaseData<ActualRecoveryData.Data>>()
    /**获取活动下实训回顾列表*/
    fun actualRecoveryList(map: HashMap<String,Any>,context: Context?){
        // Launching in viewModelScope ties the request to this ViewModel, so clearing it cancels
        // any load still running.
        viewModelScope.launch{
            // The repository result is posted unchanged; postValue accepts updates from any
            // thread.
            actualRecovery.postValue(reposition.getActualRecoveryList(map,context))
        }
    }
}
