/*
 * Zero-argument supplier that, when invoked, obtains the OffAndOnLineViewModel scoped to the given
 * ViewModelStoreOwner through Koin, passing the optional qualifier and parameters and null as the
 * third argument.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.OffAndOnLineViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class VideoActivitySpecialInlinedViewModelClosure2(
  private val owner: ViewModelStoreOwner,
  private val qualifier: Qualifier?,
  private val parameters: Function0<DefinitionParameters>?,
) : Lambda<OffAndOnLineViewModel>(0),
    Function0<OffAndOnLineViewModel> {
  override operator fun invoke(): OffAndOnLineViewModel = owner.getViewModel(qualifier, null, OffAndOnLineViewModel::class, parameters)
}
