/*
 * Supplies MineViewModel by asking Koin through the given ViewModelStoreOwner, passing the
 * optional qualifier and parameters; repeated calls on one owner return the instance that owner's
 * ViewModelStore keeps.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.zero.personal.view_model.MineViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IndexActivitySpecialInlinedViewModelClosure2(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return owner.getViewModel(qualifier, null, MineViewModel::class, function)
    }
}
