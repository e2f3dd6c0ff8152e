package com.coder.hydf.college

import androidx.lifecycle.LifecycleOwner

import com.coder.hydf.view_model.HomeTabViewModel

import kotlin.jvm.functions.Function0

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateCollegeInfoActivitySpecialInlinedViewModelClosure3(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : Function0<HomeTabViewModel> {
    override operator fun invoke(): HomeTabViewModel {
        return owner.getViewModel(HomeTabViewModel::class, qualifier, function)
    }

}
