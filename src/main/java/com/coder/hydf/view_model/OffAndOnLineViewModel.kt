/*
 * Connects screens to the OffLineReposition. Each public method launches a coroutine in
 * viewModelScope, calls the matching repository method with its arguments, and posts the returned
 * BaseData into its own LiveData field. Screens call a method, then observe that field for the
 * result. No state is shared between methods, and no call order is required. Work is cancelled
 * when the ViewModel is cleared, so a result that arrives after that is never posted.
 */
package com.coder.hydf.view_model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coder.framework.base.BaseData
import com.coder.hydf.data.BuyCourseGoodsListBean
import com.coder.hydf.data.BuyCourseTopRecommendBean
import com.coder.hydf.data.BuyGoodsCourseBean
import com.coder.hydf.data.NpsQuestionBean
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.reposition.OffLineReposition
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class OffAndOnLineViewModel(private val reposition: OffLineReposition) : ViewModel() {
    /**
     * Each field is written only by its one method below. postValue hands the value to the main
     * thread, so if two results are posted before that thread runs, observers see only the later
     * one.
     */
    val courseTag = MutableLiveData<BaseData<List<OffLineCourse.CourseTagData>>>()
    val offLineCourseData = MutableLiveData<BaseData<OffLineCourse.Data>>()
    val buyCourseTopRecommendLiveData = MutableLiveData<BaseData<List<BuyCourseTopRecommendBean>>>()
    val buyCourseLeftClassificationLiveData = MutableLiveData<BaseData<BuyGoodsCourseBean>>()
    val buyCourseGoodsListLiveData = MutableLiveData<BaseData<BuyCourseGoodsListBean>>()
    val npsQuestionListLiveData = MutableLiveData<BaseData<NpsQuestionBean>>()
    val npsAnswerSubmitLiveData = MutableLiveData<BaseData<Any>>()


    fun getCourseTagData(map: HashMap<String, String>, context: Context?) {
        viewModelScope.launch {
            courseTag.postValue(reposition.getGoodsCourseClassificationList(map, context))
        }
    }

    fun goodsData(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            offLineCourseData.postValue(reposition.getGoodsList(map, context))
        }
    }

    fun getBuyCourseTopRecommendList(context: Context?) {
        viewModelScope.launch {
            buyCourseTopRecommendLiveData.postValue(
                reposition.getBuyCourseTopRecommendList(
                    context
                )
            )
        }
    }

    fun getBuyCourseLeftClassification(map: HashMap<String, Any>, context: Context?) {
        viewModelScope.launch {
            buyCourseLeftClassificationLiveData.postValue(
                reposition.getBuyCourseLeftClassification(
                    map,
                    context
                )
            )
        }
    }

    /**
     * Overlapping calls run at the same time. With pageNum 1 and then 2, the field ends up holding
     * whichever response finished last, which is not necessarily page 2.
     */
    fun getBuyCourseGoodsList(context: Context?, id: Long, pageNum: Int, pageSize: Int) {
        viewModelScope.launch {
            buyCourseGoodsListLiveData.postValue(
                reposition.getBuyCourseGoodsList(
                    context,
                    id,
                    pageNum,
                    pageSize
                )
            )
        }
    }

    fun getNpsQuestionList(context: Context?, type:Int,json:RequestBody) {
        viewModelScope.launch {
            npsQuestionListLiveData.postValue(
                reposition.getNpsQuestionList(context,type,json)
            )
        }
    }

    /**
     * The payload is typed as Any here, so observers must cast it to use its contents.
     */
    fun npsAnswerSubmit(json: RequestBody,context: Context?) {
        viewModelScope.launch {
            npsAnswerSubmitLiveData.postValue(
                reposition.npsAnswerSubmit(json,context)
            )
        }
    }

}
