package com.dalbevik.commonlibrary.web

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CommonWebViewModel2Provider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel =
        owner.getViewModel(clazz = CommonWebViewModel2::class, qualifier, function)
}
