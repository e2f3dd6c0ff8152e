/*
 * Function that resolves LoginViewModel through Koin for the given ViewModelStoreOwner, passing
 * qualifier and parameters through, so repeated calls on one owner get the instance held in its
 * ViewModelStore.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.ViewModelStoreOwner
import com.coder.hydf.view_model.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * 通过Koin获取LoginViewModel
 */
class LoginBindActivitySpecialInlinedViewModelClosure(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LoginViewModel {

    override fun invoke(): LoginViewModel {
        return owner.getViewModel(qualifier, null, LoginViewModel::class, parameters)
    }
}
