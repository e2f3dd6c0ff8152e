/*
 * Forwards each request to VideoReposition and publishes its result in a dedicated MutableLiveData
 * that views observe. Most methods launch a coroutine in viewModelScope, so pending work is
 * cancelled when the view model is cleared. getVideoPath and queryVideoTimePoint are suspend
 * functions that run in the caller's coroutine instead. Results go through postValue, so they
 * reach observers later on the main thread, and several posts made before delivery may leave
 * observers seeing only the last one.
 */
package com.coder.hydf.view_model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseViewModel
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.PlayAuthData
import com.coder.hydf.data.VideoBean
import com.coder.hydf.data.VideoNextData
import com.coder.hydf.data.VideoTimePointBean
import com.coder.hydf.reposition.VideoReposition

import kotlinx.coroutines.launch

class VideoViewModel(
    private val reposition: VideoReposition,
    private val context: Context
) : BaseViewModel() {

    val videoData = MutableLiveData<BaseData<VideoBean>>()
    /**
     * Filled only by getVideoPath, so a caller must run that method from its own coroutine before
     * this LiveData changes.
     */
    val videoPathData =
        MutableLiveData<BaseData<PlayAuthData>>()

    val videoNextData = MutableLiveData<BaseData<VideoNextData>>()
    val playAuthData = MutableLiveData<BaseData<String>>()
    val learningDataSaveData = MutableLiveData<BaseData<Any>>()
    val learningStrategyDataSaveData = MutableLiveData<BaseData<Any>>()
    val projectTaskVideoLiveData =
        MutableLiveData<BaseData<OffLineCourse.ProjectTaskVideoBean>>()
    val videoTimePointLiveData =
        MutableLiveData<BaseData<VideoTimePointBean>>()
    val updateCurrentStudyRecordData =
        MutableLiveData<BaseData<Any>>()

    /**
     * The nullable context is passed to the repository unchanged, as it is in the two suspend
     * methods.
     */
    fun getData(map: HashMap<String, String>, context: Context?) {
        viewModelScope.launch {
            videoData.postValue(
                reposition.imgList(
                    map,
                    context
                )
            )
        }
    }



    fun getTaskVideoList(id: String, context: Context) {
        viewModelScope.launch {
            projectTaskVideoLiveData.postValue(
                reposition.requestTaskVideo(
                    id,
                    context
                )
            )
        }
    }


    /**
     * No coroutine is launched here, so if the caller's scope is cancelled before the request
     * returns, nothing is posted.
     */
    suspend fun getVideoPath(map: HashMap<String, String>, context: Context?) {
            videoPathData.postValue(
                reposition.videoPath(
                    map,
                    context
                )
            )
    }

    /**
     * Runs in the caller's coroutine like getVideoPath, and its result is read only through
     * videoTimePointLiveData.
     */
    suspend fun queryVideoTimePoint(map: HashMap<String, String>, context: Context?) {
            videoTimePointLiveData.postValue(
                reposition.queryVideoTimePoint(
                    map,
                    context
                )
            )

    }


    fun getVideoNext(map: HashMap<String, String>, context: Context) {
        viewModelScope.launch {
            videoNextData.postValue(
                reposition.videoNext(
                    map,
                    context
                )
            )
        }
    }

    fun getPlayAuth(vodId: String, context: Context) {
        viewModelScope.launch {
            playAuthData.postValue(
                reposition.playAuth(
                    vodId,
                    context
                )
            )
        }
    }


    /**
     * The save and update methods take Any map values, while the fetch methods take String values,
     * so the repository calls differ in parameter type.
     */
    fun learningDataSave(map: HashMap<String, Any>, context: Context) {
        viewModelScope.launch {
            learningDataSaveData.postValue(
                reposition.learningDataSave(
                    map,
                    context
                )
            )
        }

    }


    fun learningStrategyVideoDataSave(map: HashMap<String, Any>, context: Context) {
        viewModelScope.launch {
            learningStrategyDataSaveData.postValue(
                reposition.learnStrategyVideoDataSave(
                    map,
                    context
                )
            )
        }

    }

    fun updateVideoStudyRecord(map: HashMap<String, Any>, context: Context) {
        viewModelScope.launch {
            updateCurrentStudyRecordData.postValue(
                reposition.updateVideoStudyRecord(
                    map,
                    context
                )
            )
        }
    }
}
