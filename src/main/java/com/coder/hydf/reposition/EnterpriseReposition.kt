/*
 * Exposes enterprise endpoints of EnterpriseApi as suspend functions, each forwarding its argument
 * unchanged to one API method inside the inherited safeApiCall along with the optional Context.
 * The class holds only the injected api. Each method returns the BaseData that safeApiCall yields,
 * typed by the bean its endpoint produces.
 */
package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.EnterpriseApi
import com.coder.hydf.data.HomeEnterpriseBean

class EnterpriseReposition(private val api: EnterpriseApi) : BaseRepository() {

    /**
     * 检测员工并且返回数据
     */
    suspend fun updateUserEnterprise(map: HashMap<String, Any>, context: Context?):BaseData<Any> {
        // Unlike the other methods here, the map takes Any values and the result is BaseData<Any>,
        // so callers get an untyped payload.
        return safeApiCall(
            call = {api.updateEnterprise(map)},
            context = context
        )
    }

    /**
     * 获取企业健康数据
     */
    suspend fun healthUserEnterprise(
        map: HashMap<String, Int>,
        context: Context?
    ): BaseData<HomeEnterpriseBean.HealthDataBean> {
        // A new request lambda is built on each call and handed to safeApiCall, which runs it; the
        // map is passed through without copying or checking.
        return safeApiCall(
            call = { api.queryHealthData(map) },
            context = context
        )
    }

    /**
     * 获取企业成员数据
     */
    suspend fun queryEnterpriseMemberNum(
        map: HashMap<String, Int>,
        context: Context?
    ): BaseData<HomeEnterpriseBean.MemberNumBean> {
        return safeApiCall(
            call = { api.queryEnterpriseMemberNum(map) },
            context = context
        )
    }

    /**
     * 获取企业课程统计
     */
    suspend fun queryEnterpriseCourseNum(
        map: HashMap<String, Int>,
        context: Context?
    ): BaseData<HomeEnterpriseBean.EnterpriseCourseBean> {
        return safeApiCall(
            call = { api.queryEnterpriseCourseNum(map) },
            context = context
        )
    }

    /**
     * 获取企业学习数据
     */
    suspend fun queryEnterpriseTodayLearnData(
        map: HashMap<String, Int>,
        context: Context?
    ): BaseData<HomeEnterpriseBean.EnterpriseTodayStudyData> {
        return safeApiCall(
            call = { api.queryEnterpriseTodayLearnData(map) },
            context = context
        )
    }

    /**
     * 获取学习活跃值
     */
    suspend fun queryStudyActiveList(
        map: HashMap<String, Int>,
        context: Context?
    ): BaseData<List<HomeEnterpriseBean.StudyActiveBeanItem>> {
        // This endpoint yields a list of StudyActiveBeanItem wrapped in one BaseData rather than a
        // single bean.
        return safeApiCall(
            call = { api.queryStudyActiveList(map) },
            context = context
        )
    }

    /**
     * 获取管理人员信息
     */
    suspend fun queryCheckManagerInfo(
        map: HashMap<String, Int>,
        context: Context?
    ): BaseData<HomeEnterpriseBean.EnterpriseMangerInfoBean> {
        return safeApiCall(
            call = { api.queryCheckManagerInfo(map) },
            context = context
        )
    }

    /**
     * 获取企业【企业服务项目】数量
     */
    suspend fun queryEnterpriseProjectCount(id: Int, context: Context?):BaseData<HomeEnterpriseBean.ProjectEnterpriseBean> {
        // This method takes a bare Int id instead of a map and passes it straight to the API
        // method.
        return safeApiCall(
            call = { api.queryEnterpriseProjectCount(id) },
            context = context
        )
    }
}
