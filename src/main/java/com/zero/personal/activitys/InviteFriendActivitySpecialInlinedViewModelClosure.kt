/*
 * Lazy provider of InviteViewModel: each invoke asks Koin's getViewModel for the instance held by
 * the given ViewModelStoreOwner, with the optional qualifier and parameters, so the lookup runs on
 * first use rather than at construction.
 */
package com.zero.personal.activitys

import androidx.lifecycle.ViewModelStoreOwner

import com.zero.personal.view_model.InviteViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InviteFriendActivitySpecialInlinedViewModelClosure(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> InviteViewModel {

    override fun invoke(): InviteViewModel {
        return owner.getViewModel(qualifier, null, InviteViewModel::class, parameters)
    }
}
