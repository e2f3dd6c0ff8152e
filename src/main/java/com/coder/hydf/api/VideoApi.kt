/*
 * Retrofit suspend endpoints for video playback and study progress: looking up a courseware
 * video's play data, fetching a play auth string for a vod id, getting a task's guide video,
 * finding the next courseware, listing supplementary images, reading saved time points, and saving
 * learning data or study records. Every call returns the raw Retrofit Response around BaseData, so
 * callers must check both HTTP success and the wrapped payload. Query-map endpoints send each map
 * entry as a query parameter, and POST endpoints send their argument as the request body.
 */
package com.coder.hydf.api

import com.coder.framework.base.BaseData
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.PlayAuthData
import com.coder.hydf.data.VideoBean
import com.coder.hydf.data.VideoNextData
import com.coder.hydf.data.VideoTimePointBean
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 视频请求接口
 */
interface VideoApi {
    //1.视频路径查询
    @GET("hy-goods/app/study/courseware/video/detail")
    suspend fun videoPath(@QueryMap map: Map<String, String>): Response<BaseData<PlayAuthData>>

    //2.获取播放auth
    @GET("hy-goods/app/vod/getPlayAuth")
    suspend fun playAuth(@Query("vodId") vodId: String): Response<BaseData<String>>

    //3.任务下获取视频
    @GET("hy-project/app/project/study/getProjectTaskGuideVideo/{id}")
    suspend fun requestTaskVideo(@Path("id") id: String): Response<BaseData<OffLineCourse.ProjectTaskVideoBean>>

    //4.获取下一个视频
    @GET("hy-goods/app/study/courseware/next")
    suspend fun videoNext(@QueryMap map: Map<String, String>): Response<BaseData<VideoNextData>>

    //5.获取视频补充图片列表
    @GET("hy-goods/app/study/courseware/video/complement/img/list")
    suspend fun imgList(@QueryMap map: Map<String, String>): Response<BaseData<VideoBean>>

    //6.查询视频时间点
    @GET("hy-goods/app/study/video/process")
    suspend fun queryVideoTimePoint(@QueryMap map: Map<String, String>): Response<BaseData<VideoTimePointBean>>

    //7.保存视频学习数据
    @POST("hy-goods/app/study/video/learningData/save")
    suspend fun learningDataSave(@Body body: RequestBody): Response<BaseData<Any>>

    @POST("hy-goods/app/study/video/learningData/save")
    suspend fun learningDataSave(@Body map: Map<String, @JvmSuppressWildcards Any>): Response<BaseData<Any>>

    //8.保存任务下视频学习数据
    @POST("hy-goods/app/study/task/video/learningData/save")
    suspend fun learningStrategyDataSave(@Body map: Map<String, @JvmSuppressWildcards Any>): Response<BaseData<Any>>

    /** 保存视频播放记录数据  ver1 */
    @POST("hy-goods/app/study/coursewareStudyRecord/ver1")
    suspend fun updateVideoStudyRecord(@Body map: Map<String, @JvmSuppressWildcards Any>): Response<BaseData<Any>>

}
