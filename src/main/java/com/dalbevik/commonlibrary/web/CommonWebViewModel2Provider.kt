/*
 * Builds a CommonWebViewModel2 when invoked, asking Koin for it against the stored owner and
 * passing the qualifier and parameter definition through unchanged.
 */
package com.dalbevik.commonlibrary.web

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommonWebViewModel2Provider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<ViewModel> {
    /**
     * Resolution goes through the owner's ViewModelStore, so repeated calls on one owner return
     * the same instance.
     */
    override fun invoke(): ViewModel =
        owner.getViewModel(qualifier, null, CommonWebViewModel2::class, function)
}
