package com.dalbevik.commonlibrary.web

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CompanyWebviewActivitySpecialInlinedViewModelClosure(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<CommonWebViewModel> {
    override fun invoke(): CommonWebViewModel {
        return owner.getViewModel(CommonWebViewModel::class, qualifier, parameters);
    }
}
