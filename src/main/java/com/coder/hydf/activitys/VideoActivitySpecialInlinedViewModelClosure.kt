/*
 * Zero-argument supplier that, when invoked, obtains the VideoViewModel for the given
 * ViewModelStoreOwner through Koin, using the optional qualifier and parameters; the owner's
 * ViewModelStore decides whether an existing instance is reused.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.VideoViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class VideoActivitySpecialInlinedViewModelClosure(
  private val owner: ViewModelStoreOwner,
  private val qualifier: Qualifier?,
  private val parameters: Function0<DefinitionParameters>?,
) : Lambda<VideoViewModel>(0),
    Function0<VideoViewModel> {
  override operator fun invoke(): VideoViewModel = owner.getViewModel(qualifier, null, VideoViewModel::class, parameters)
}
