/*
 * Wraps a Preferences DataStore obtained from the application context with helpers keyed by plain
 * strings. Each save call turns the string into a typed key and writes it inside an edit
 * transaction. String values can be read once, blocking the caller, or observed as a Flow; both
 * fall back to the supplied default when the key is absent.
 */
package com.coder.framework.dataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.coder.framework.base.BaseApplication
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

object DataStoreUtils {

    /**
     * The getter reads BaseApplication.mContext on every access, so that context must be set
     * before any helper runs.
     */
    val dataStore: DataStore<Preferences> get() = BaseApplication.mContext.dataStore

    fun readStringData(key: String, default: String): String? {
        var result: String? = null
        // Blocks until the first preferences snapshot is available.
        runBlocking {
            // The predicate stores the value and returns true, so collection stops at the first
            // snapshot; for an unset key with default "guest", result becomes "guest".
            dataStore.data.first {
                result = it[stringPreferencesKey(key)] ?: default
                true
            }
        }
        return result
    }

    fun readStringFlow(key: String, default: String): Flow<String> {
        // Read errors fall back to empty preferences; anything else is rethrown.
        return dataStore.data.catch { exc ->
            if (exc is IOException) {
                exc.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw exc
            }
        }.map { it[stringPreferencesKey(key)] ?: default }
    }

    /**
     * The call suspends until the edit transaction has been written.
     */
    suspend fun saveStringData(key: String, value: String) {
        dataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    suspend fun saveIntData(key: String, value: Int) {
        dataStore.edit {
            it[intPreferencesKey(key)] = value
        }
    }

    suspend fun saveFloatData(key: String, value: Float) {
        dataStore.edit {
            it[floatPreferencesKey(key)] = value
        }
    }

    suspend fun saveLongData(key: String, value: Long) {
        dataStore.edit {
            it[longPreferencesKey(key)] = value
        }
    }

    suspend fun saveBooleanData(key: String, value: Boolean) {
        dataStore.edit {
            it[booleanPreferencesKey(key)] = value
        }
    }

    /**
     * runBlocking holds the calling thread until the suspending save completes.
     */
    fun saveSyncBooleanData(key: String, value: Boolean) = runBlocking {
        saveBooleanData(key, value)
    }

}
