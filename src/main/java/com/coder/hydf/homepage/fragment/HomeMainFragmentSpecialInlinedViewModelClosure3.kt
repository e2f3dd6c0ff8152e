/*
 * Supplies a CommonWebViewModel2 when invoked. It calls Koin's getViewModel on the given
 * ViewModelStoreOwner with that class, the optional qualifier and the optional parameter
 * definition.
 */
package com.coder.hydf.homepage.fragment

import androidx.lifecycle.ViewModelStoreOwner

import com.dalbevik.commonlibrary.web.CommonWebViewModel2

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeMainFragmentSpecialInlinedViewModelClosure3(
    val owner: ViewModelStoreOwner,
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
