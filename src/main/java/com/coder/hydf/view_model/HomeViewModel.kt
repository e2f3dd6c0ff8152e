/*
 * Fetches home-screen, user and company data through HomeReposition and publishes each result into
 * its own MutableLiveData, which views observe. Non-suspend methods start their own coroutine in
 * viewModelScope, so a request still running is cancelled when the ViewModel is cleared. Suspend
 * methods run in the caller's coroutine instead, which lets a caller sequence or await several
 * loads before posting finishes. Every result goes out through postValue, so methods may run off
 * the main thread, and if several posts land before the main thread runs, observers see only the
 * last value. Each method writes one field, except courseResearchList, which also starts the
 * actualRecovery load.
 */
package com.coder.hydf.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.hydf.data.ActualRecoverData
import com.coder.hydf.data.CompanyInfoStateBean
import com.coder.hydf.data.CompanyListBean
import com.coder.hydf.data.CourseData
import com.coder.hydf.data.EnterpriseCurrentStudyCourseBean
import com.coder.hydf.data.EnterpriseProgressBean
import com.coder.hydf.data.H5Data
import com.coder.hydf.data.HomeHotCourseBean
import com.coder.hydf.data.HomeTabItemBean
import com.coder.hydf.data.NewFriendActivePkgConfigBean
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.ResearchData
import com.coder.hydf.data.TopData
import com.coder.hydf.data.TopHorCourseData
import com.coder.hydf.reposition.HomeReposition
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import com.zero.personal.data.Mine

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The repository is the only dependency and the only source of data; the class keeps no state
 * beyond the LiveData fields below.
 */
class HomeViewModel(private val reposition: HomeReposition) : ViewModel() {

    val topData = MutableLiveData<BaseData<List<TopData>>>()
    val openCourseData = MutableLiveData<BaseData<List<CourseData>>>()
    val courseResearchData = MutableLiveData<BaseData<List<ResearchData>>>() //发现好课
    val actualRecovery = MutableLiveData<BaseData<List<ActualRecoverData>>>() //实打实
    val courseTag = MutableLiveData<BaseData<List<OffLineCourse.CourseTagData>>>()
    val appVersionData = MutableLiveData<BaseData<UpdateVersionDate.Data>>()

    // 学习工具
    val toolUrlData = MutableLiveData<BaseData<H5Data>>()
    val newCourseCountData = MutableLiveData<BaseData<Int>>()
    val newCourseModifyData = MutableLiveData<BaseData<Any>>()
    val learningDataSaveData = MutableLiveData<BaseData<Any>>()
    /**
     * Typed as a MutableList, so whatever the repository returns is handed to observers as a list
     * they can modify.
     */
    val homeHorCourseLiveData = MutableLiveData<BaseData<MutableList<TopHorCourseData>>>()

    // 个人信息
    val companyLogoLiveData = MutableLiveData<BaseData<Mine.UserCompanyLogoBean>>()
    val userCollegeInfoLiveData = MutableLiveData<BaseData<Mine.UserCollegeInfoBean>>()
    val userCollegeListLiveData = MutableLiveData<BaseData<MutableList<Mine.UserCollegeItemBean>>>()
    val updatePhoneLiveData = MutableLiveData<BaseData<Any>>()
    val userBindCollegeLiveData = MutableLiveData<BaseData<Any>>()
    val userOrderBindLiveData = MutableLiveData<BaseData<Mine.UserOrderItemBean>>()
    val updateUserNewGiftStateLiveData = MutableLiveData<BaseData<Any>>()
    val userOrderDetailLiveData = MutableLiveData<BaseData<Mine.UserOrderDetailBean>>()

    val companyListLiveData = MutableLiveData<BaseData<CompanyListBean>>()
    val companyInfoStateLiveData = MutableLiveData<BaseData<CompanyInfoStateBean>>()
    val enterpriseProgressLiveData = MutableLiveData<BaseData<EnterpriseProgressBean>>()
    val enterpriseCurrentStudyLiveData = MutableLiveData<BaseData<EnterpriseCurrentStudyCourseBean>>()
    val activePackageConfigLiveData = MutableLiveData<BaseData<NewFriendActivePkgConfigBean>>()
    val homeTabListLiveData = MutableLiveData<BaseData<MutableList<HomeTabItemBean>>>()
    // 热门课程
    val homeHotCourseLiveData = MutableLiveData<BaseData<List<HomeHotCourseBean>>>()


    /**
     * The map and nullable context go unchanged to getAdvertList, and the whole BaseData wrapper
     * is posted, so observers must check it for failure themselves.
     */
    fun topList(map: HashMap<String, String>,context:Context?) {
        viewModelScope.launch {
            val request = reposition.getAdvertList(map,context)
            topData.postValue(request)
        }
    }

    /**
     * Runs in the caller's coroutine and posts courseResearchData only after the repository call
     * returns. It then starts actualRecoveryList, which launches separately, so this method
     * returns without waiting for that second load, and cancelling the caller does not stop it.
     */
    suspend fun courseResearchList() {
        val request = reposition.getCourseResearchList()
        courseResearchData.postValue(request)
        // 实打实数据
        actualRecoveryList()
    }

    /**
     * Private, so it is reached only through courseResearchList. It uses viewModelScope, so its
     * lifetime is tied to the ViewModel rather than to the caller.
     */
    private fun actualRecoveryList() {
        viewModelScope.launch {
            // 实打实数据
            val request = reposition.getActualRecoveryList()
            actualRecovery.postValue(request)
        }
    }

    /**
     * Suspend and with a non-null context, unlike the launching methods, so the caller must supply
     * a coroutine and a real Context.
     */
    suspend fun getCourseTagData(map: HashMap<String, String>,context:Context) {
        val request = reposition.getGoodsCourseClassificationList(map,context)
        courseTag.postValue(request)
    }

    fun getAppVersion(map: HashMap<String, String>,context:Context?){
        viewModelScope.launch {
            val request = reposition.getAppVersion(map,context)
            appVersionData.postValue(request)
        }
    }

    /**
     * Unlike most methods here, the parameter map holds Int values.
     */
    suspend fun toolUrl(map: HashMap<String, Int>, context: Context) {
        val request = reposition.getToolUrl(map,context)
        toolUrlData.postValue(request)
    }

    /**
     * Takes no parameters besides the context; the count arrives wrapped in BaseData<Int>.
     */
    fun newCourseCount(context:Context?){
        viewModelScope.launch {
            val request = reposition.newCourseCount(context)
            newCourseCountData.postValue(request)
        }
    }

    fun newCourseModify(map: Map<String, String>,context:Context?){
        viewModelScope.launch {
            val request = reposition.newCourseModify(map, context)
            newCourseModifyData.postValue(request)
        }
    }

    /**
     * The JSON is turned into a request body inside the coroutine, so that conversion also runs in
     * viewModelScope.
     */
    fun learningDataSave(json: JSONObject,context: Context?){
        viewModelScope.launch {
            val requestBody = json.requestBody()
            val request = reposition.learningDataSave(requestBody, context)
            learningDataSaveData.postValue(request)
        }
    }

    /**
     * The body is built in the caller's coroutine before the suspend call, and the list is posted
     * only once the request finishes.
     */
    suspend fun loadHomeHorCourseData(json: JSONObject,context: Context){
        val requestBody = json.requestBody()
        val request = reposition.loadHomeHorCourseData(requestBody, context)
        homeHorCourseLiveData.postValue(request)
    }

    fun loadCompanyLogoData(json: JSONObject,context: Context?){
        viewModelScope.launch {
            val requestBody = json.requestBody()
            val request = reposition.loadCompanyLogoData(requestBody, context)
            companyLogoLiveData.postValue(request)
        }
    }

    fun loadUserCollegeListData(json: JSONObject,context: Context?){
        viewModelScope.launch {
            val requestBody = json.requestBody()
            val request = reposition.loadUserCollegeListData(requestBody, context)
            userCollegeListLiveData.postValue(request)
        }
    }

    /**
     * The map is wrapped in a JSONObject and sent as a JSON body, whereas userBindCollege passes
     * its map to the repository directly.
     */
    fun updatePhoneInfoData(map: HashMap<String, Any>,context: Context?){
        viewModelScope.launch {
            val requestBody = JSONObject(map).requestBody()
            val request = reposition.updatePhoneINfoData(requestBody,context)
            updatePhoneLiveData.postValue(request)
        }
    }

    /**
     * Posts to userCollegeInfoLiveData. The college list, fetched by loadUserCollegeListData, is a
     * separate field.
     */
    fun getUserCollegeInfo(json: JSONObject,context: Context?){
        viewModelScope.launch {
            val requestBody = json.requestBody()
            val request = reposition.getUserCollegeInfoData(requestBody,context)
            userCollegeInfoLiveData.postValue(request)
        }
    }

    /**
     * The map goes to the repository without conversion, so the repository decides how it is
     * encoded.
     */
    fun userBindCollege(map: HashMap<String, Any>,context: Context?){
        viewModelScope.launch {
            val request = reposition.userBindCollegeRequest(map,context)
            userBindCollegeLiveData.postValue(request)
        }
    }



    /**
     * Results land in userOrderDetailLiveData. queryEnterpriseUserOrderRequest fills the separate
     * userOrderBindLiveData.
     */
    fun queryUserOrderInfo(map: HashMap<String, Any>,context: Context?){
        viewModelScope.launch {
            val request = reposition.userOrderDetailRequest(map,context)
            userOrderDetailLiveData.postValue(request)
        }
    }

    /**
     * The same JSON-to-body path as learningDataSave, posting a BaseData<Any> whose payload
     * observers do not read as a typed value.
     */
    fun updateUserNewGiftState(json: JSONObject,context: Context?){
        viewModelScope.launch {
            val requestBody = json.requestBody()
            val request = reposition.updateUserNewGiftState(requestBody,context)
            updateUserNewGiftStateLiveData.postValue(request)
        }
    }

    /**
     * The map is passed through unchanged, and the posted value is a single CompanyListBean rather
     * than a list.
     */
    fun queryCompanyList(map: HashMap<String, Any>,context: Context?){
        viewModelScope.launch {
            val request = reposition.queryCompanyList(map,context)
            companyListLiveData.postValue(request)
        }
    }

    fun queryCompanyState(map: HashMap<String, Any>,context: Context?){
        viewModelScope.launch {
            val request = reposition.queryCompanyState(map,context)
            companyInfoStateLiveData.postValue(request)
        }
    }

    /**
     * Suspend with no request parameters. Callers can await it before calling
     * queryEnterpriseCurrentCourse if they need the progress first.
     */
    suspend fun queryEnterpriseProgress(context: Context){
            val request = reposition.queryEnterpriseProgress(context)
            enterpriseProgressLiveData.postValue(request)
    }

    suspend fun queryEnterpriseCurrentCourse(context: Context){
        val request = reposition.queryEnterpriseCurrentCourse(context)
        enterpriseCurrentStudyLiveData.postValue(request)
    }


    /**
     * Runs in the caller's coroutine and posts the config when the request completes.
     */
    suspend fun getActiveConfig(map: HashMap<String, String>,context: Context){
        val request = reposition.getActiveConfig(map,context)
        activePackageConfigLiveData.postValue(request)
    }

    /**
     * Needs only the context. The order bean it fetches is posted to userOrderBindLiveData.
     */
    fun queryEnterpriseUserOrderRequest(context: Context?){
        viewModelScope.launch {
            val request = reposition.userOrderRequest(context)
            userOrderBindLiveData.postValue(request)
        }
    }

    /**
     * Launches in viewModelScope, so repeated calls run concurrently, and whichever post arrives
     * last is the one observers see.
     */
    fun queryHomeHotCourseList(context: Context?){
        viewModelScope.launch {
            val request = reposition.queryHomeHotCourseList(context)
            homeHotCourseLiveData.postValue(request)
        }
    }
}
