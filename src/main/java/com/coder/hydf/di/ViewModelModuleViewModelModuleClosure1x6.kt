/*
 * Koin factory function that yields HomeViewModel built on a HomeReposition from the scope, while
 * the DefinitionParameters argument is accepted but ignored.
 */
package com.coder.hydf.di

import com.coder.hydf.reposition.HomeReposition
import com.coder.hydf.view_model.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x6 : Function2<Scope, DefinitionParameters, HomeViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = HomeViewModel(scope.get<HomeReposition>())}
