/*
 * Runs repository calls in viewModelScope and posts each result to LiveData: info fills datas
 * through the direct call, info2 fills data2 through the safeApiCall path; postValue hands results
 * to the main thread.
 */
package com.coder.hydf.test

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseViewModel
import kotlinx.coroutines.launch

class TestViewModel(private val testReposition: TestReposition) : BaseViewModel() {
    val datas = MutableLiveData<TestBean>()
    var data2 = MutableLiveData<TestBean>()
    fun info(map: HashMap<String,String>) {
        viewModelScope.launch {
            datas.postValue(testReposition.getMovieById(map))
        }
    }
    fun info2(map: HashMap<String,String>) {
        viewModelScope.launch {
            data2.postValue(testReposition.getMovieById2(map))
        }
    }
}
