/*
 * Lazily resolves the activity's EditDataViewModel through Koin, using the owner, qualifier and
 * parameters captured at construction.
 */
package com.coder.hydf.college

import androidx.lifecycle.ViewModelStoreOwner

import com.zero.personal.view_model.EditDataViewModel

import kotlin.jvm.functions.Function0

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateCollegeInfoActivitySpecialInlinedViewModelClosure(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : Function0<EditDataViewModel> {
    override operator fun invoke(): EditDataViewModel {
        // Repeated calls on the same owner return the instance already held in its ViewModelStore.
        return owner.getViewModel(qualifier, null, EditDataViewModel::class, function)
    }

}
