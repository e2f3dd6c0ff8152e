/*
 * Resolves a SharedPrefsManager lazily. Each invoke asks the Koin instance reached through the
 * given ComponentCallbacks for that type, passing the optional qualifier and parameter definition.
 */
package com.coder.hydf.homepage.fragment

import android.content.ComponentCallbacks

import com.coder.framework.util.SharedPrefsManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeMainFragmentSpecialInlinedInjectClosure(
    val componentCallbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val function: ParametersDefinition?,
) : Function0<SharedPrefsManager> {
    override fun invoke(): SharedPrefsManager = componentCallbacks.getKoin()
        .get(SharedPrefsManager::class, qualifier, function)
}
