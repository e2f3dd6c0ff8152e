/*
 * Koin factory function building OffAndOnLineViewModel, which takes only an OffLineReposition from
 * the scope, with no second reposition lookup.
 */
package com.coder.hydf.di

import com.coder.hydf.reposition.OffLineReposition
import com.coder.hydf.view_model.OffAndOnLineViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x4 : Function2<Scope, DefinitionParameters, OffAndOnLineViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = OffAndOnLineViewModel(scope.get<OffLineReposition>())}
