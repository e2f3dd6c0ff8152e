/*
 * Captures a key and a float value as a suspend lambda, so a coroutine launcher can run
 * DataStoreUtils.saveFloatData with them.
 */
package com.coder.framework.dataStore

import kotlinx.coroutines.CoroutineScope

// 同步保存浮点型数据时执行的协程体
internal class DataStoreUtilsSaveSyncFloatDataClosure(
    private val key: String,
    private val value: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is ignored, so the save runs in whatever context launched this body.
        DataStoreUtils.saveFloatData(key, value)
    }
}
