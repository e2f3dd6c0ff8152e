/*
 * Lazily maps each Preferences snapshot from upstream to the Int under key, or to defaultValue
 * when the key is absent. Every collect re-collects upstream, and equal values are emitted again.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreUtilsReadIntFlowInlinedMapClosure(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Int,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect {
            collector.emit(it[intPreferencesKey(key)] ?: defaultValue)
        }
    }
}
