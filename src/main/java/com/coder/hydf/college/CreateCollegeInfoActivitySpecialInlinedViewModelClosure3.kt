/*
 * Resolves HomeTabViewModel from Koin when invoked, using the owner, qualifier and parameter
 * definition it was given.
 */
package com.coder.hydf.college

import androidx.lifecycle.ViewModelStoreOwner

import com.coder.hydf.view_model.HomeTabViewModel

import kotlin.jvm.functions.Function0

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateCollegeInfoActivitySpecialInlinedViewModelClosure3(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : Function0<HomeTabViewModel> {
    override operator fun invoke(): HomeTabViewModel {
        // ViewModelStore scoping means every call for one owner shares a single instance.
        return owner.getViewModel(qualifier, null, HomeTabViewModel::class, function)
    }

}
