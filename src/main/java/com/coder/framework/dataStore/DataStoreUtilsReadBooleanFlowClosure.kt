/*
 * Handles errors for a flow of Preferences, taking the downstream collector and the thrown error
 * in the same shape as a catch action.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Emits empty preferences on an IOException and rethrows anything else.
internal class DataStoreUtilsReadBooleanFlowClosure : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            throwable.printStackTrace()
            // Emitting empty preferences lets readers such as the map closures fall back to their
            // defaults.
            collector.emit(emptyPreferences())
        } else {
            // Other errors, cancellation included, propagate unchanged.
            throw throwable
        }
    }
}
