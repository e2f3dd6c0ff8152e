/*
 * Turns a flow of Preferences into a flow of Booleans by reading one key from each emitted
 * snapshot.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreUtilsReadBooleanFlowInlinedMapClosure(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val default: Boolean,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key yields default, so each upstream emission produces exactly one Boolean.
        upstream.collect { collector.emit(it[booleanPreferencesKey(key)] ?: default) }
    }
}
