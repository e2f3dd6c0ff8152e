/*
 * Lazily maps each Preferences snapshot from upstream to the Long under key, or to defaultValue
 * when it is missing. Each collect re-runs upstream and emits one value per snapshot, repeats
 * included.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreUtilsReadLongFlowInlinedMapClosure(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Long,
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect {
            collector.emit(it[longPreferencesKey(key)] ?: defaultValue)
        }
    }
}
