/*
 * Koin factory function that constructs EditDataViewModel with an EditDataReposition looked up in
 * the scope, and a missing definition makes Koin throw at lookup.
 */
package com.coder.hydf.di

import com.zero.personal.reposition.EditDataReposition
import com.zero.personal.view_model.EditDataViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x14 : Function2<Scope, DefinitionParameters, EditDataViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = EditDataViewModel(scope.get<EditDataReposition>())}
