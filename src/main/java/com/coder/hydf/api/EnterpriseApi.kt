package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.HomeEnterpriseBean
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * 企业(企学院)首页请求接口
 */
interface EnterpriseApi {
    // 检测员工并更新用户当前企业
    @GET("hy-user/app/enterprise/updateUserEnterprise")
    suspend fun updateEnterprise(@QueryMap map: HashMap<String, Any>): Response<BaseData<Any>>

    // 企业健康数据
    @GET("hy-user/app/enterprise/healthData")
    suspend fun queryHealthData(@QueryMap map: HashMap<String, Int>): Response<BaseData<HomeEnterpriseBean.HealthDataBean>>

    // 企业成员人数
    @GET("hy-user/app/enterprise/memberNum")
    suspend fun queryEnterpriseMemberNum(@QueryMap map: HashMap<String, Int>): Response<BaseData<HomeEnterpriseBean.MemberNumBean>>

    // 企业课程统计
    @GET("hy-user/app/enterprise/courseNum")
    suspend fun queryEnterpriseCourseNum(@QueryMap map: HashMap<String, Int>): Response<BaseData<HomeEnterpriseBean.EnterpriseCourseBean>>

    // 企业今日学习数据
    @GET("hy-user/app/enterprise/todayLearnData")
    suspend fun queryEnterpriseTodayLearnData(@QueryMap map: HashMap<String, Int>): Response<BaseData<HomeEnterpriseBean.EnterpriseTodayStudyData>>

    // 企业学习动态(活跃)列表
    @GET("hy-user/app/enterprise/studyActive/list")
    suspend fun queryStudyActiveList(@QueryMap map: HashMap<String, Int>): Response<BaseData<List<HomeEnterpriseBean.StudyActiveBeanItem>>>

    // 检查负责人(管理人员)信息
    @GET("hy-user/app/enterprise/checkManager/info")
    suspend fun queryCheckManagerInfo(@QueryMap map: HashMap<String, Int>): Response<BaseData<HomeEnterpriseBean.EnterpriseMangerInfoBean>>

    // 企业服务项目数量
    @GET("hy-project/app/project/enterprise/count/{id}")
    suspend fun queryEnterpriseProjectCount(@Path("id") id: Int): Response<BaseData<HomeEnterpriseBean.ProjectEnterpriseBean>>
}
