/*
 * Fetches course listings, classification data, top recommendations and NPS questionnaires through
 * BuyCourseApi, and submits NPS answers. Every method is a suspend function that passes its API
 * request to BaseRepository's safeApiCall as a lambda, along with the caller's nullable Context,
 * and returns whatever BaseData safeApiCall yields. The class keeps no state beyond the injected
 * api, so the methods can be called in any order.
 */
package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.BuyCourseApi
import com.coder.hydf.data.BuyCourseGoodsListBean
import com.coder.hydf.data.BuyCourseTopRecommendBean
import com.coder.hydf.data.BuyGoodsCourseBean
import com.coder.hydf.data.NpsQuestionBean
import com.coder.hydf.data.OffLineCourse
import okhttp3.RequestBody

class OffLineReposition(private val api: BuyCourseApi) : BaseRepository() {


    /**
     * 获取点播课程数据
     */
    suspend fun getGoodsList(map: HashMap<String, Any>, context: Context?): BaseData<OffLineCourse.Data> {
        // The map goes to the API unchanged as request parameters; its values are typed Any,
        // unlike the String-valued map taken by the classification call.
        return safeApiCall(call = { api.goodsList(map) }, context = context)
    }


    /**
     * 第二级分类数据，一级Tab页面对应的数据
     */
    suspend fun getGoodsCourseClassificationList(
        map: HashMap<String, String>,
        context: Context?
    ): BaseData<List<OffLineCourse.CourseTagData>> {
        return safeApiCall(call = { api.goodsCourseClassificationList(map) }, context = context)
    }


    /**
     * 获取顶部推荐列表
     */
    suspend fun getBuyCourseTopRecommendList(context: Context?): BaseData<List<BuyCourseTopRecommendBean>> {
        return safeApiCall(call = { api.getBuyCourseTopRecommendList() }, context = context)
    }


    /**
     * 获取线下课程分类+ 左侧二级分类数据
     */
    suspend fun getBuyCourseLeftClassification(
        map: HashMap<String, Any>,
        context: Context?
    ): BaseData<BuyGoodsCourseBean> {
        return safeApiCall(call = { api.getBuyCourseLeftClassification(map) }, context = context)
    }


    /**
     * 获取商品下面的课程
     */
    suspend fun getBuyCourseGoodsList(
        context: Context?,
        id: Long,
        pageNum: Int,
        pageSize: Int
    ): BaseData<BuyCourseGoodsListBean> {
        // Paging is left to the API: pageNum and pageSize go through unchanged alongside the goods
        // id.
        return safeApiCall(call = { api.getBuyCourseGoodsList(id, pageNum, pageSize) }, context = context)
    }


    /**
     * 获取Nps 问卷
     */
    suspend fun getNpsQuestionList(context: Context?, type : Int, json: RequestBody): BaseData<NpsQuestionBean> {
        // The questionnaire type is sent apart from the body, which the caller must already have
        // serialized into a RequestBody.
        return safeApiCall(call = { api.getNpsQuestionList(type,json) }, context = context)
    }

    /**
     * 提交Nps 问卷答案
     */
    suspend fun npsAnswerSubmit(json: RequestBody, context: Context?): BaseData<Any> {
        // The result is typed only as Any, so callers get the BaseData wrapper but no typed
        // payload.
        return safeApiCall(call = { api.npsAnswerSubmit(json) }, context = context)
    }


}
