/*
 * Delegates Function0 to a lambda that, on each invoke, fetches a HomeTabViewModel through Koin
 * for the stored owner. It passes on the constructor's qualifier and parameters.
 */
package com.coder.hydf.college

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.coder.hydf.view_model.HomeTabViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class JoinCollegePerfectInfoActivitySpecialInlinedViewModelClosure3(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : Function0<ViewModel> by {
    owner.getViewModel(
        qualifier, null,
        HomeTabViewModel::class,
        parameters
    )
}
