/*
 * Captures a key and an int value as a suspend lambda, so a coroutine launcher can run
 * DataStoreUtils.saveIntData with them.
 */
package com.coder.framework.dataStore

import kotlinx.coroutines.CoroutineScope

// 同步保存整型数据时执行的协程体
internal class DataStoreUtilsSaveSyncIntDataClosure(
    private val key: String,
    private val value: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The save runs in the launching coroutine's context, and the scope is not used.
        DataStoreUtils.saveIntData(key, value)
    }
}
