package com.coder.hydf.homepage.fragment

import androidx.lifecycle.LifecycleOwner

import com.dalbevik.commonlibrary.web.CommonWebViewModel2

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeMainFragmentSpecialInlinedViewModelClosure3(
    val owner: LifecycleOwner,
    val qualifier: Qualifier?,
    val function: ParametersDefinition?,
) : Function0<CommonWebViewModel2> {

    override fun invoke(): CommonWebViewModel2 {
        return owner.getViewModel(
            clazz = CommonWebViewModel2::class,
            qualifier = qualifier,
            parameters = function,
        )
    }
}
