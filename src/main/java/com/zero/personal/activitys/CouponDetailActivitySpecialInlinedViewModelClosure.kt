/*
 * Builds an InviteViewModel for the given owner through Koin, passing the stored qualifier and
 * parameters. As a Function0 it can back a lazy view-model delegate.
 */
package com.zero.personal.activitys

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.zero.personal.view_model.InviteViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CouponDetailActivitySpecialInlinedViewModelClosure(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    /**
     * Each call asks Koin again, and the owner's ViewModelStore decides whether an existing
     * instance is returned.
     */
    override operator fun invoke(): ViewModel = owner.getViewModel(qualifier, null, InviteViewModel::class, parameters)
}
