/*
 * Reads one Long preference a single time. invoke takes the first snapshot of
 * DataStoreUtils.dataStore.data and stores the key's value, or defaultValue if it is missing, in
 * the shared AtomicReference, then returns that snapshot.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class DataStoreUtilsReadLongDataClosure(
    private val value: AtomicReference<Long?>,
    private val key: String,
    private val defaultValue: Long,
) : suspend (CoroutineScope) -> Preferences {

    override suspend fun invoke(scope: CoroutineScope): Preferences =
        DataStoreUtils.dataStore.data.first { preferences ->
            value.set(preferences[longPreferencesKey(key)] ?: defaultValue)
            // Returning true ends first on the initial snapshot, so the reference is set exactly
            // once per call.
            true
        }
}
