/*
 * Supplies a MineViewModel when invoked. Koin's getViewModel resolves it against the given
 * ViewModelStoreOwner, using the optional qualifier and parameter definition held by this object.
 */
package com.coder.hydf.homepage.fragment

import androidx.lifecycle.ViewModelStoreOwner

import com.zero.personal.view_model.MineViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeMainFragmentSpecialInlinedViewModelClosure2(
    val owner: ViewModelStoreOwner,
    val qualifier: Qualifier?,
    val function: ParametersDefinition?,
) : Function0<MineViewModel> {

    override fun invoke(): MineViewModel {
        return owner.getViewModel(
            clazz = MineViewModel::class,
            qualifier = qualifier,
            parameters = function,
        )
    }
}
