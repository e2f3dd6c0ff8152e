/*
 * Builds an OffAndOnLineViewModel on demand. Each invoke asks Koin for the model scoped to the
 * stored owner, passing along the optional qualifier and parameters.
 */
package com.coder.hydf.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.OffAndOnLineViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BuyCourseNewFragmentSpecialInlinedViewModelClosure(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> OffAndOnLineViewModel {
    override fun invoke(): OffAndOnLineViewModel {
        // The model is tied to the owner's ViewModelStore, so calls with the same owner and
        // qualifier get the instance already held there.
        return owner.getViewModel(qualifier, null, OffAndOnLineViewModel::class, function)
    }
}
