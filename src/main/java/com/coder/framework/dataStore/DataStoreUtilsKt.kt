/*
 * Gives every Context one Preferences DataStore, stored in the file named hydf_ds and created
 * lazily by the delegate.
 */
@file:JvmName("DataStoreUtilsKt")

package com.coder.framework.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate caches the store, so callers share one instance per file name.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "hydf_ds")
