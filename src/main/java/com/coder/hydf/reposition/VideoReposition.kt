/*
 * Routes video requests to VideoApi. Each method wraps one api call in a lambda and hands it, with
 * the caller's Context, to the inherited safeApiCall, returning whatever that yields.
 */
package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.VideoApi
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.PlayAuthData
import com.coder.hydf.data.VideoBean
import com.coder.hydf.data.VideoNextData
import com.coder.hydf.data.VideoTimePointBean
import okhttp3.RequestBody

/**
 * The injected api is the only state held, so the methods share nothing and may be called in any
 * order.
 */
class VideoReposition constructor(private val api:VideoApi): BaseRepository(){

    /**
     * Passing the call as a lambda defers it, so the request runs only when safeApiCall invokes
     * it; Context is nullable here, as in videoPath and queryVideoTimePoint.
     */
    suspend fun imgList(map: HashMap<String, String> , context: Context?) =
        safeApiCall({ api.imgList(map) }, context)

    suspend fun videoPath(map: Map<String, String> , context: Context?) =
        safeApiCall({ api.videoPath(map) }, context)

    suspend fun videoNext(map: Map<String, String> , context: Context) =
        safeApiCall({ api.videoNext(map) }, context)

    suspend fun playAuth(vodId:String , context: Context) =
        safeApiCall({ api.playAuth(vodId) }, context)

    suspend fun learningDataSave(map: HashMap<String, Any>,context: Context) =
        safeApiCall({ api.learningDataSave(map) }, context)

    /**
     * Delegates to api.learningStrategyDataSave, whose name differs from this method's.
     */
    suspend fun learnStrategyVideoDataSave(map: HashMap<String, Any>,context: Context) =
        safeApiCall({ api.learningStrategyDataSave(map) }, context)

    /**
     * Kotlin picks this overload over the map-based one at compile time when the caller passes an
     * already built RequestBody.
     */
    suspend fun learningDataSave(json: RequestBody,context: Context) =
        safeApiCall({ api.learningDataSave(json) }, context)

    suspend fun requestTaskVideo(id:String,context: Context) =
        safeApiCall({ api.requestTaskVideo(id) }, context)

    suspend fun queryVideoTimePoint(map: Map<String, String>,context: Context?) =
        safeApiCall({ api.queryVideoTimePoint(map) }, context)

    suspend fun updateVideoStudyRecord(map: HashMap<String, Any>,context: Context) =
        safeApiCall({ api.updateVideoStudyRecord(map) }, context)
}
