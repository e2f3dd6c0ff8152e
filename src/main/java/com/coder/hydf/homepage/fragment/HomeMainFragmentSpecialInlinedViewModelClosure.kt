/*
 * Supplies a HomeTabViewModel when invoked. It asks Koin for that view model tied to the given
 * ViewModelStoreOwner, passing the stored qualifier and parameter definition. Either of these may
 * be null.
 */
package com.coder.hydf.homepage.fragment

import androidx.lifecycle.ViewModelStoreOwner

import com.coder.hydf.view_model.HomeTabViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeMainFragmentSpecialInlinedViewModelClosure(
    val owner: ViewModelStoreOwner,
    val qualifier: Qualifier?,
    val function: ParametersDefinition?,
) : Function0<HomeTabViewModel> {

    override fun invoke(): HomeTabViewModel {
        return owner.getViewModel(
            clazz = HomeTabViewModel::class,
            qualifier = qualifier,
            parameters = function,
        )
    }
}
