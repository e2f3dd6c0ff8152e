/*
 * Wraps home-screen endpoints of HomeApi as suspend calls and returns each one's BaseData result.
 * Every method builds a lambda around one HomeApi call and passes it to the inherited safeApiCall,
 * usually together with the caller's Context. The request therefore runs only when safeApiCall
 * invokes the lambda. The only state is the shared api reference, so the methods can be called in
 * any order. Each must run inside a coroutine because the method and the wrapped call both
 * suspend.
 */
package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.HomeApi
import com.coder.hydf.data.ActualRecoverData
import com.coder.hydf.data.CompanyInfoStateBean
import com.coder.hydf.data.CompanyListBean
import com.coder.hydf.data.CourseData
import com.coder.hydf.data.EnterpriseCurrentStudyCourseBean
import com.coder.hydf.data.EnterpriseProgressBean
import com.coder.hydf.data.H5Data
import com.coder.hydf.data.HomeHotCourseBean
import com.coder.hydf.data.NewFriendActivePkgConfigBean
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.ResearchData
import com.coder.hydf.data.TopData
import com.coder.hydf.data.TopHorCourseData
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import com.zero.personal.data.Mine
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The HomeApi instance comes from the constructor and is shared by every method. Nothing is cached
 * here, so each call goes to the api again.
 */
class HomeReposition(private val api: HomeApi): BaseRepository() {
    //1.获取首页顶部数据
    suspend fun getAdvertList(map:HashMap<String,String>?,context: Context?) : BaseData<List<TopData>> {
        // The map is forwarded unchanged, null included. Any defaults for missing query values are
        // left to HomeApi.
        return safeApiCall({ api.advertList(map)},context)
    }

    //2.查询公开课列表
    suspend fun getOpenCourseList(context: Context?) : BaseData<List<CourseData>> {
        return safeApiCall({ api.openCourseList()},context)
    }

    //3.查询专题课列表
    suspend fun getCourseResearchList() : BaseData<List<ResearchData>> {
        // Unlike most methods here, no Context is passed to safeApiCall, so any Context-based
        // handling it offers does not apply to this request. The same holds for
        // getActualRecoveryList.
        return safeApiCall({ api.courseResearchList()})
    }

    //4.查询实效回馈列表
    suspend fun getActualRecoveryList() : BaseData<List<ActualRecoverData>> {
        return safeApiCall({ api.actualRecoveryList()})
    }

    //5.查询课程分类
    suspend fun getGoodsCourseClassificationList(map: HashMap<String, String>?, context: Context?) : BaseData<List<OffLineCourse.CourseTagData>> {
        return safeApiCall({ api.goodsCourseClassificationList(map)},context)
    }

    //6.获取最新版本数据
    suspend fun getAppVersion(map: HashMap<String, String>?, context: Context?) : BaseData<UpdateVersionDate.Data> {
        return safeApiCall({ api.appVersion(map)},context)
    }

    //7.获取工具网址
    suspend fun getToolUrl(map: HashMap<String, Int>?, context: Context?) : BaseData<H5Data> {
        // The map values are Int here rather than String as in the other query maps, so callers
        // must build a HashMap<String, Int>.
        return safeApiCall({ api.toolUrlGet(map)},context)
    }

    //8.获取新课数量
    suspend fun newCourseCount(context: Context?) : BaseData<Int> {
        return safeApiCall({ api.newCourseCount()},context)
    }

    //9.标记新课
    suspend fun newCourseModify(map: Map<String, String>?, context: Context?) : BaseData<Any> {
        return safeApiCall({ api.newCourseModify(map)},context)
    }

    //10.提交学习记录到服务器
    suspend fun learningDataSave(json: RequestBody?,context: Context?) : BaseData<Any> {
        return safeApiCall({ api.learningDataSave(json) },context)
    }
    //11.获取首页横向课程列表数据
    suspend fun loadHomeHorCourseData(json: RequestBody?,context: Context?) : BaseData<MutableList<TopHorCourseData>> {
        // The result list is typed as mutable, so callers can reorder or extend it in place after
        // the call returns.
        return safeApiCall({ api.loadHorCourseList(json) },context)
    }
    //12.获取logo
    suspend fun loadCompanyLogoData(json: RequestBody?, context: Context?) : BaseData<Mine.UserCompanyLogoBean> {
        return safeApiCall({ api.loadUserCompanyLogo(json) },context)
    }
    //13.获取当前用户所有企业
    suspend fun loadUserCollegeListData(json: RequestBody?, context: Context?) : BaseData<MutableList<Mine.UserCollegeItemBean>> {
        return safeApiCall({ api.loadUserCompanyList(json) },context)
    }
    //14.更新手机信息
    suspend fun updatePhoneINfoData(json: RequestBody?,context: Context?) : BaseData<Any> {
        return safeApiCall({ api.updatePhoneInfo(json) },context)
    }
    //15.获取当前用户已绑定企学院信息
    suspend fun getUserCollegeInfoData(json: RequestBody?,context: Context?) : BaseData<Mine.UserCollegeInfoBean> {
        return safeApiCall({ api.getUserCollegeInfo(json) },context)
    }
    //16.绑定当前用户到企学院
    suspend fun userBindCollegeRequest(map: Map<String,Any>?,context: Context?) : BaseData<Any> {
        // Values are typed Any, so one map can mix numbers and strings. They reach userBindCollege
        // without any checking in this method.
        return safeApiCall({ api.userBindCollege(map) },context)
    }
    //17.查询订单列表
    suspend fun userOrderRequest(context: Context?) : BaseData<Mine.UserOrderItemBean> {
        // The request takes no parameters, and the result is a single UserOrderItemBean rather
        // than a list.
        return safeApiCall({ api.userOrderRequest() },context)
    }

    //查询订单详情
    suspend fun userOrderDetailRequest(map: Map<String,Any>?,context: Context?) : BaseData<Mine.UserOrderDetailBean> {
        return safeApiCall({ api.queryOrderDetail(map) },context)
    }

    //修改用户已读优惠券
    suspend fun updateUserNewGiftState(json: RequestBody?,context: Context?) : BaseData<Any> {
        return safeApiCall({ api.updateUserNewGiftState(json) },context)
    }

    //查询企业列表
    suspend fun queryCompanyList(map: Map<String,Any>?,context: Context?) : BaseData<CompanyListBean> {
        return safeApiCall({ api.queryCompanyList(map) },context)
    }

    //查询用户企业资料信息
    suspend fun queryCompanyState(map: Map<String,Any>?,context: Context?) : BaseData<CompanyInfoStateBean> {
        return safeApiCall({ api.queryCompanyState(map) },context)
    }

    //查询企业标准学习进度
    suspend fun queryEnterpriseProgress(context: Context?) : BaseData<EnterpriseProgressBean> {
        // The request body is built on every call from a fresh, empty JSONObject. The caller
        // supplies no parameters, so every request carries the same body.
        return safeApiCall({ api.queryEnterpriseProgress(JSONObject().requestBody()) },context)
    }

    //查询企业上次未完成课程
    suspend fun queryEnterpriseCurrentCourse(context: Context?) : BaseData<EnterpriseCurrentStudyCourseBean> {
        // No parameters are sent, so the caller has no way to narrow which course is returned.
        return safeApiCall({ api.queryEnterpriseCurrentCourse() },context)
    }

    //查询新人动课方案配置
    suspend fun getActiveConfig(map: HashMap<String, String>?, context: Context?) : BaseData<NewFriendActivePkgConfigBean>{
        return safeApiCall({ api.getActiveConfig(map)},context)
    }

    //查询首页热推课程列表
    suspend fun queryHomeHotCourseList(context: Context?) : BaseData<List<HomeHotCourseBean>> {
        // The result is typed as a read-only List, unlike loadHomeHorCourseData, so callers must
        // copy it before changing its contents.
        return safeApiCall({ api.queryHomeHotCourseList()},context)
    }
}
