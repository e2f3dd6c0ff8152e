/*
 * Resolves CommonWebViewModel through Koin for the given owner, qualifier and parameters. It does
 * this only when invoke is called, and scopes the model to the owner's ViewModelStore.
 */
package com.dalbevik.commonlibrary.web

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CompanyWebviewActivitySpecialInlinedViewModelClosure(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<CommonWebViewModel> {
    override fun invoke(): CommonWebViewModel {
        return owner.getViewModel(qualifier, null, CommonWebViewModel::class, parameters);
    }
}
