/*
 * Builds a function that resolves OffAndOnLineViewModel through Koin for the given owner,
 * qualifier and parameters. Its declared result is the base ViewModel type, so callers must cast
 * to reach OffAndOnLineViewModel members.
 */
package com.coder.hydf.appdialog

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.coder.hydf.view_model.OffAndOnLineViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppNpsOverAllDialogFragmentSpecialInlinedViewModelClosure(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        owner.getViewModel(qualifier, null, OffAndOnLineViewModel::class, parameters)
}
