/*
 * Turns a flow of Preferences into a flow of Floats by reading one key from each emitted snapshot.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreUtilsReadFloatFlowInlinedMapClosure(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val default: Float,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // An absent key emits default, so each upstream emission produces exactly one Float.
        upstream.collect { collector.emit(it[floatPreferencesKey(key)] ?: default) }
    }
}
