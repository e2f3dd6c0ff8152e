/*
 * A function object that resolves an EditDataViewModel through Koin for the stored owner, passing
 * along its qualifier and parameters. Each invoke call performs the lookup again.
 */
package com.zero.personal.activitys

import androidx.lifecycle.ViewModelStoreOwner
import com.zero.personal.view_model.EditDataViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class SuggestFeedActivitySpecialInlinedViewModelClosure(
        public val owner: ViewModelStoreOwner,
        public val qualifier: Qualifier?,
        public val parameters: ParametersDefinition?,
) : kotlin.Function0<EditDataViewModel> {
    override fun invoke(): EditDataViewModel =
            owner.getViewModel(
            qualifier,
            null, EditDataViewModel::class,
            parameters
    )
}
