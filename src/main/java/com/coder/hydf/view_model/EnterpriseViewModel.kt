/*
 * Connects the enterprise home screen to EnterpriseReposition by pairing each LiveData field with
 * a method that launches a coroutine in viewModelScope. That coroutine calls the matching
 * repository method and posts its BaseData result into that field. Each method writes only its own
 * field, so calls are independent and may be made in any order. Launched work is tied to
 * viewModelScope, which is cancelled when the ViewModel is cleared.
 */
package com.coder.hydf.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.hydf.data.HomeEnterpriseBean.EnterpriseCourseBean
import com.coder.hydf.data.HomeEnterpriseBean.EnterpriseMangerInfoBean
import com.coder.hydf.data.HomeEnterpriseBean.EnterpriseTodayStudyData
import com.coder.hydf.data.HomeEnterpriseBean.HealthDataBean
import com.coder.hydf.data.HomeEnterpriseBean.MemberNumBean
import com.coder.hydf.data.HomeEnterpriseBean.ProjectEnterpriseBean
import com.coder.hydf.data.HomeEnterpriseBean.StudyActiveBeanItem
import com.coder.hydf.reposition.EnterpriseReposition
import kotlinx.coroutines.launch

class EnterpriseViewModel(private val reposition: EnterpriseReposition) : ViewModel() {
    /**
     * Typed as BaseData<Any>, so observers of the update result get no typed payload.
     */
    val updateEnterpriseLiveData = MutableLiveData<BaseData<Any>>()

    /**
     * The map's values are Any, unlike the Int-valued maps of the query methods. The map and the
     * nullable context are forwarded unchanged.
     */
    fun updateUserEnterprise(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            // postValue may be called from any thread. If several values are posted before the
            // main thread runs, observers receive only the last one.
            updateEnterpriseLiveData.postValue(reposition.updateUserEnterprise(map, context))
        }
    }

    val healthEnterpriseLiveData = MutableLiveData<BaseData<HealthDataBean>>()

    /**
     * The map goes to healthUserEnterprise, not to a method named like this one.
     */
    fun queryEnterpriseHealthData(map: HashMap<String, Int>, context: Context?) {
        viewModelScope.launch {
            healthEnterpriseLiveData.postValue(reposition.healthUserEnterprise(map, context))
        }
    }

    /**
     * 查询检查负责人联系方式
     */
    val enterpriseManagerInfoLiveData = MutableLiveData<BaseData<EnterpriseMangerInfoBean>>()

    /**
     * Repeated calls each launch their own coroutine. Whichever result is posted last stays in the
     * field.
     */
    fun queryCheckManagerInfo(map: HashMap<String, Int>, context: Context?) {
        viewModelScope.launch {
            enterpriseManagerInfoLiveData.postValue(
                reposition.queryCheckManagerInfo(
                    map,
                    context
                )
            )
        }
    }

    /**
     * 查询企业成员个数
     */
    val enterpriseMemberLiveData = MutableLiveData<BaseData<MemberNumBean>>()

    fun queryEnterpriseMemberNum(map: HashMap<String, Int>, context: Context?) {
        viewModelScope.launch {
            enterpriseMemberLiveData.postValue(
                reposition.queryEnterpriseMemberNum(
                    map,
                    context
                )
            )
        }
    }

    /**
     * 查询企业课程总数
     */
    val enterpriseCourseLiveData = MutableLiveData<BaseData<EnterpriseCourseBean>>()

    fun queryEnterpriseCourseNum(map: HashMap<String, Int>, context: Context?) {
        viewModelScope.launch {
            enterpriseCourseLiveData.postValue(
                reposition.queryEnterpriseCourseNum(
                    map,
                    context
                )
            )
        }
    }

    /**
     * 查询企业学习人数今日学习数据
     */
    val enterpriseTodayStudyDataLiveData =
        MutableLiveData<BaseData<EnterpriseTodayStudyData>>()

    fun queryEnterpriseTodayLearnData(map: HashMap<String, Int>, context: Context?) {
        viewModelScope.launch {
            enterpriseTodayStudyDataLiveData.postValue(
                reposition.queryEnterpriseTodayLearnData(
                    map,
                    context
                )
            )
        }
    }

    /**
     * 查询企业学习动态数据
     */
    val enterpriseStudyActiveLiveData =
        MutableLiveData<BaseData<List<StudyActiveBeanItem>>>()

    /**
     * An empty list is posted as it comes, so observers must handle an empty result.
     */
    fun queryStudyActiveList(map: HashMap<String, Int>, context: Context?) {
        viewModelScope.launch {
            enterpriseStudyActiveLiveData.postValue(
                reposition.queryStudyActiveList(
                    map,
                    context
                )
            )
        }
    }

    /**
     * 查询企业承包项目数量
     */
    val enterpriseProjectLiveData =
        MutableLiveData<BaseData<ProjectEnterpriseBean>>()

    /**
     * Takes a bare Int id instead of a map and passes it straight to the repository.
     */
    fun queryEnterpriseProjectCount(id: Int, context: Context?) {
        viewModelScope.launch {
            enterpriseProjectLiveData.postValue(
                reposition.queryEnterpriseProjectCount(
                    id,
                    context
                )
            )
        }
    }
}
