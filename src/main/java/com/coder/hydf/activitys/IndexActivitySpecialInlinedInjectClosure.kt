/*
 * On each invoke, it gets SharedPrefsManager from the Koin container reached through the given
 * ComponentCallbacks and passes the optional qualifier and parameters along unchanged.
 */
package com.coder.hydf.activitys

import android.content.ComponentCallbacks
import com.coder.framework.util.SharedPrefsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IndexActivitySpecialInlinedInjectClosure(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> SharedPrefsManager {
    override fun invoke(): SharedPrefsManager {
        return callbacks.getKoin().get(SharedPrefsManager::class, qualifier, function)
    }
}
