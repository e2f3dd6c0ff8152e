package com.coder.hydf.di

import com.coder.hydf.reposition.HomeTabReposition
import com.coder.hydf.view_model.HomeTabViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x7 : Function2<Scope, DefinitionParameters, HomeTabViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = HomeTabViewModel(scope.get<HomeTabReposition>())}
