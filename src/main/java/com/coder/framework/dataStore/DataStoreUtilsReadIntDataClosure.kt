/*
 * Reads one Int preference a single time. invoke takes the first snapshot of
 * DataStoreUtils.dataStore.data and writes the key's value, or defaultValue if it is missing, into
 * the caller's AtomicReference, then returns that snapshot.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class DataStoreUtilsReadIntDataClosure(
    private val value: AtomicReference<Int?>,
    private val key: String,
    private val defaultValue: Int,
) : suspend (CoroutineScope) -> Preferences {

    override suspend fun invoke(scope: CoroutineScope): Preferences =
        DataStoreUtils.dataStore.data.first { preferences ->
            value.set(preferences[intPreferencesKey(key)] ?: defaultValue)
            // Always true, so first stops at the very first snapshot and the reference is written
            // once per call.
            true
        }
}
