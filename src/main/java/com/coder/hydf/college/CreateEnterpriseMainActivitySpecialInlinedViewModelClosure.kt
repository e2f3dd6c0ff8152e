/*
 * Supplies a HomeViewModel on demand: each invoke asks Koin for the view model tied to the stored
 * owner, passing the stored qualifier and parameter definition, so the lookup happens only when
 * invoked.
 */
package com.coder.hydf.college

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * 延迟获取 HomeViewModel
 */
class CreateEnterpriseMainActivitySpecialInlinedViewModelClosure(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : () -> HomeViewModel {
    override fun invoke(): HomeViewModel {
        return owner.getViewModel(qualifier, null, HomeViewModel::class, function)
    }
}
