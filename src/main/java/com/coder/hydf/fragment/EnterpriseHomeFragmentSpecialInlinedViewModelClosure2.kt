/*
 * Supplies a function that fetches a HomeViewModel through Koin's getViewModel for the given
 * ViewModelStoreOwner, optional qualifier and optional parameters. The lookup runs on each invoke,
 * not at construction.
 */
package com.coder.hydf.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EnterpriseHomeFragmentSpecialInlinedViewModelClosure2(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> HomeViewModel {
    override fun invoke(): HomeViewModel {
        return owner.getViewModel(qualifier, null, HomeViewModel::class, parameters)
    }

}
