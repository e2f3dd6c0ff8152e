package com.zero.personal.activitys

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.zero.personal.view_model.InviteViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CouponDetailActivitySpecialInlinedViewModelClosure(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override operator fun invoke(): ViewModel = owner.getViewModel(InviteViewModel::class, qualifier, parameters)
}
