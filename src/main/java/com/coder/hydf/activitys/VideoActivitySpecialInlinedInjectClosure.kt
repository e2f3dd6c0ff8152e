/*
 * Zero-argument supplier that, each time it is invoked, fetches a SharedPrefsManager from the Koin
 * container reached through the given ComponentCallbacks, passing along the optional qualifier and
 * parameter factory.
 */
package com.coder.hydf.activitys

import android.content.ComponentCallbacks
import com.coder.framework.util.SharedPrefsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class VideoActivitySpecialInlinedInjectClosure(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: Function0<DefinitionParameters>?,
) : Lambda<SharedPrefsManager>(0),
    Function0<SharedPrefsManager> {
  override operator fun invoke(): SharedPrefsManager = callbacks.getKoin().get(SharedPrefsManager::class, qualifier, parameters)
}
