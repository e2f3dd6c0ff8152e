/*
 * Captures a key and a string value as a suspend lambda, so a coroutine launcher can run
 * DataStoreUtils.saveStringData with them.
 */
package com.coder.framework.dataStore

import kotlinx.coroutines.CoroutineScope

// 同步保存字符串数据时执行的协程体
internal class DataStoreUtilsSaveSyncStringDataClosure(
    private val key: String,
    private val value: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is ignored, so the save runs in whatever context launched this body.
        DataStoreUtils.saveStringData(key, value)
    }
}
