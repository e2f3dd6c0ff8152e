/*
 * Resolves an EditDataViewModel from Koin for the given ViewModelStoreOwner, passing the optional
 * qualifier and parameters through; each call goes through that owner's view model store.
 */
package com.zero.personal.activitys

import androidx.lifecycle.ViewModelStoreOwner
import com.zero.personal.view_model.EditDataViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EditDataActivitySpecialInlinedViewModelClosure(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<EditDataViewModel> {
    override fun invoke() = owner.getViewModel<EditDataViewModel>(
        qualifier = qualifier,
        parameters = parameters
    )
}
