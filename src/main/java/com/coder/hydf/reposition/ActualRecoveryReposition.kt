/*
 * Wraps ActualRecoveryApi for suspending callers: the query map goes unchanged to the API, and the
 * request runs inside the inherited safeApiCall.
 */
package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.ActualRecoveryApi
import com.coder.hydf.data.ActualRecoveryData

class ActualRecoveryReposition(private val api: ActualRecoveryApi) : BaseRepository() {

    /**
     * 获取相关康复列表
     */
    suspend fun getActualRecoveryList(map: HashMap<String, Any>, context: Context?):BaseData<ActualRecoveryData.Data> {
        // Passed as a lambda, the API request runs when safeApiCall invokes it, not here.
        return safeApiCall(
            call = {api.actualRecoveryList(map)},
            context = context
        )
    }
}
