/*
 * Supplies a function that fetches an EnterpriseViewModel through Koin's getViewModel for the
 * given ViewModelStoreOwner, optional qualifier and optional parameters. The lookup runs on each
 * invoke, not at construction.
 */
package com.coder.hydf.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.EnterpriseViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EnterpriseHomeFragmentSpecialInlinedViewModelClosure(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : () -> EnterpriseViewModel {
    override fun invoke(): EnterpriseViewModel {
        return owner.getViewModel(qualifier, null, EnterpriseViewModel::class, parameters)
    }

}
