/*
 * Exposes study-center data to observers: each public method launches a coroutine in
 * viewModelScope, awaits one repository call and posts its BaseData result to its own
 * MutableLiveData. The calls share only the repository and can run in any order; because postValue
 * hands values to the main thread, overlapping requests on one field leave whichever result was
 * posted last, and pending work is cancelled when the ViewModel is cleared.
 */
package com.coder.hydf.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.hydf.data.StudyCenterData
import com.coder.hydf.data.StudyCenterTopTagBean
import com.coder.hydf.reposition.StudyCenterReposition
import kotlinx.coroutines.launch

class StudyCenterViewModel(private val reposition: StudyCenterReposition) : ViewModel() {

    /**
     * Both goodsData and getStudyCenterCourseList produce StudyCenterData.Data, but they post to
     * separate LiveData fields, so an observer of one never sees the other's results.
     */
    val studyCenterData = MutableLiveData<BaseData<StudyCenterData.Data>>()
    fun goodsData(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            studyCenterData.postValue(reposition.getStudyList(map, context))
        }
    }

    val unBelongCourseLiveData = MutableLiveData<BaseData<List<Long>>>()
    fun getUnBelongCourseData(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            unBelongCourseLiveData.postValue(reposition.getUnBelongCourseData(map, context))
        }
    }

    val studyCenterTabListLiveData = MutableLiveData<BaseData<List<StudyCenterTopTagBean>>>()
    fun getStudyCenterTopTabList(context: Context?) {
        viewModelScope.launch {
            studyCenterTabListLiveData.postValue(reposition.getStudyCenterTopTabList(context))
        }
    }

    val studyCenterCourseListLiveData = MutableLiveData<BaseData<StudyCenterData.Data>>()
    /**
     * Each page result replaces the previous value rather than appending to it, so callers merge
     * pages themselves.
     */
    fun getStudyCenterCourseList(tagId: Int, pageNum: Int, pageSize: Int, context: Context?) {
        viewModelScope.launch {
            studyCenterCourseListLiveData.postValue(
                reposition.getStudyCenterCourseList(
                    tagId,
                    pageNum,
                    pageSize,
                    context
                )
            )
        }
    }
}
