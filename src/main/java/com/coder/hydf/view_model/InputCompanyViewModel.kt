/*
 * Sends a company edit: companyModify turns the JSONObject into a request body with requestBody,
 * calls the repository in viewModelScope, and posts the BaseData<String> result to companyData for
 * observers.
 */
package com.coder.hydf.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.coder.hydf.reposition.InputCompanyReposition
import com.dalbevik.commonlibrary.ext.requestBody

import kotlinx.coroutines.launch

import org.json.JSONObject

class InputCompanyViewModel constructor(private val reposition: InputCompanyReposition) : BaseViewModel() {

    val companyData: MutableLiveData<BaseData<String>> = MutableLiveData()

    fun companyModify(json: JSONObject, context: Context?) {
        viewModelScope.launch {
            companyData.postValue(reposition.companyModify(json.requestBody(), context))
        }
    }
}
