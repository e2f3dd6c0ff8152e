/*
 * Loads study-center data through StudyCenterApi: the top tab list, course lists selected either
 * by a filter map or by tag with paging, and a list of Long ids from getUnBelongCourseData. Each
 * method passes its request as a lambda to BaseRepository's safeApiCall with the caller's nullable
 * Context and returns the resulting BaseData, and the class holds nothing but the injected api.
 */
package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.StudyCenterApi
import com.coder.hydf.data.StudyCenterData
import com.coder.hydf.data.StudyCenterTopTagBean

class StudyCenterReposition(private val api: StudyCenterApi) : BaseRepository() {


    suspend fun getStudyList(
        map: HashMap<String, Any>,
        context: Context?
    ): BaseData<StudyCenterData.Data> {
        return safeApiCall(
            call = { api.studyCourseList(map) },
            context = context
        )
    }


    suspend fun getUnBelongCourseData(
        map: HashMap<String, Any>,
        context: Context?
    ): BaseData<List<Long>> {
        return safeApiCall(
            call = { api.getUnBelongCourseData(map) },
            context = context
        )
    }


    suspend fun getStudyCenterTopTabList(context: Context?): BaseData<List<StudyCenterTopTagBean>> {
        return safeApiCall(
            call = { api.getStudyCenterTopTabList() },
            context = context
        )
    }


    /**
     * Returns the same StudyCenterData.Data shape as getStudyList, but selects courses by tagId
     * with explicit paging instead of a free-form map.
     */
    suspend fun getStudyCenterCourseList(
        tagId: Int,
        pageNum: Int,
        pageSize: Int,
        context: Context?
    ): BaseData<StudyCenterData.Data> {
        return safeApiCall(
            call = { api.getStudyCenterCourseList(tagId, pageNum, pageSize) },
            context = context
        )
    }

}
