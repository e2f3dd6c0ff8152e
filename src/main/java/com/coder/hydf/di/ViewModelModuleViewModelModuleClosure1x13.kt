/*
 * Koin factory function that wires MineViewModel, from com.zero.personal, to a MineReposition
 * fetched by scope.get on every invocation, ignoring the parameters.
 */
package com.coder.hydf.di

import com.zero.personal.reposition.MineReposition
import com.zero.personal.view_model.MineViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x13 : Function2<Scope, DefinitionParameters, MineViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = MineViewModel(scope.get<MineReposition>())}
