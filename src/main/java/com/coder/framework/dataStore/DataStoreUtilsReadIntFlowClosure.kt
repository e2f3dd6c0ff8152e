/*
 * Turns IOException failures of a Preferences flow into one empty snapshot. It is shaped like a
 * Flow.catch block, so downstream key lookups fall back to their defaults.
 */
package com.coder.framework.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class DataStoreUtilsReadIntFlowClosure : suspend (FlowCollector<Preferences>, Throwable) -> Unit {

    // Falls back to empty preferences on read errors; anything else is rethrown
    override suspend fun invoke(collector: FlowCollector<Preferences>, it: Throwable) {
        if (it is IOException) {
            // This stack trace on standard error is the only trace the failure leaves.
            it.printStackTrace()
            collector.emit(emptyPreferences())
        } else {
            throw it
        }
    }
}
