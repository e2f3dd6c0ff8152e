/*
 * Reads one float preference a single time from DataStoreUtils.dataStore, passing the value out
 * through the shared AtomicReference and returning the whole snapshot.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Because the predicate always returns true, only the first snapshot is read, and an absent key
 * stores default rather than null.
 */
internal class DataStoreUtilsReadFloatDataClosure(
    private val value: AtomicReference<Float?>,
    private val key: String,
    private val default: Float,
) : suspend (CoroutineScope) -> Preferences {
    // Stores the value (or the default) from the first emitted preferences into [value].
    override suspend fun invoke(scope: CoroutineScope): Preferences =
        DataStoreUtils.dataStore.data.first { value.set(it[floatPreferencesKey(key)] ?: default); true }
}
