package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.HomeTabApi
import com.coder.hydf.data.ConsultWithShareBean
import com.coder.hydf.data.CourseLiveListBean
import com.coder.hydf.data.HomeTabItemBean

class HomeTabReposition(private val api: HomeTabApi) : BaseRepository() {

    //1.首页分类标签列表
    suspend fun getHomeTabList(context: Context?): BaseData<MutableList<HomeTabItemBean>> {
        return safeApiCall({ api.homeTabList() }, context)
    }

    //2.标签下的直播课程列表
    suspend fun getCourseLiveList(context: Context?, tabId: Int, pageNum: Int, pageSize: Int): BaseData<CourseLiveListBean> {
        return safeApiCall({ api.courseLiveList(tabId, pageNum, pageSize) }, context)
    }

    //3.链接素材是否提交过资料
    suspend fun getShowConsultWithShare(context: Context?, businessId: Int, type: Int): BaseData<MutableList<ConsultWithShareBean>> {
        return safeApiCall({ api.consultWithShare(businessId, type) }, context)
    }

    //4.提交咨询资料
    suspend fun submitConsultSource(context: Context?, map: HashMap<String, String>): BaseData<Any> {
        return safeApiCall({ api.submitConsultSource(map) }, context)
    }
}
