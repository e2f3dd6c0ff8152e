/*
 * Wraps SettingApi's app version check in the inherited safeApiCall, passing the caller's string
 * map and nullable Context through and returning the BaseData of UpdateVersionDate.Data.
 */
package com.zero.personal.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.dalbevik.commonlibrary.util.UpdateVersionDate
import com.zero.personal.api.SettingApi

class SettingReposition(private val api: SettingApi) : BaseRepository() {

    /**
     * 检查App 版本版本
     */
    suspend fun getAppVersion(
        map: HashMap<String, String>,
        context: Context?,
    ): BaseData<UpdateVersionDate.Data> {
        return safeApiCall(
            call = { api.appVersion(map) },
            context,
        )
    }
}
