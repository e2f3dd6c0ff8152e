/*
 * Supplies HomeViewModel on demand by asking Koin for it, scoped to the captured
 * ViewModelStoreOwner, with the stored qualifier and parameters.
 */
package com.coder.hydf.college

import androidx.lifecycle.ViewModelStoreOwner

import com.coder.hydf.view_model.HomeViewModel

import kotlin.jvm.functions.Function0

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateCollegeInfoActivitySpecialInlinedViewModelClosure2(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : Function0<HomeViewModel> {
    override operator fun invoke(): HomeViewModel {
        // A second invocation on the same owner yields the same stored view model.
        return owner.getViewModel(qualifier, null, HomeViewModel::class, function)
    }

}
