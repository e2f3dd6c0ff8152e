/*
 * Captures a key and a long value as a suspend lambda, so a coroutine launcher can run
 * DataStoreUtils.saveLongData with them.
 */
package com.coder.framework.dataStore

import kotlinx.coroutines.CoroutineScope

// 同步保存长整型数据时执行的协程体
internal class DataStoreUtilsSaveSyncLongDataClosure(
    private val key: String,
    private val value: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The save runs in the launching coroutine's context, and the scope is not used.
        DataStoreUtils.saveLongData(key, value)
    }
}
