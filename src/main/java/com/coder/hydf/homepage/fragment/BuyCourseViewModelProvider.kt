/*
 * Defers a Koin lookup of BuyCourseViewModel behind Function0, so it resolves only when invoked,
 * scoped to the given owner's store.
 */
package com.coder.hydf.homepage.fragment

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.coder.hydf.view_model.BuyCourseViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BuyCourseViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {

    /**
     * Repeated calls on one owner yield the stored instance, not a new one.
     */
    override fun invoke(): ViewModel =
        owner.getViewModel(qualifier, null, BuyCourseViewModel::class, parameters)
}
