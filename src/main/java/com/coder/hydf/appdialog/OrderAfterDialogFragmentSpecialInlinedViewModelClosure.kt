package com.coder.hydf.appdialog

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.coder.hydf.view_model.OffAndOnLineViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class OrderAfterDialogFragmentSpecialInlinedViewModelClosure(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        owner.getViewModel(OffAndOnLineViewModel::class, qualifier, parameters)
}
