package com.coder.hydf.di

import com.coder.hydf.reposition.StudyCenterReposition
import com.coder.hydf.view_model.StudyCenterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x8 : Function2<Scope, DefinitionParameters, StudyCenterViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = StudyCenterViewModel(scope.get<StudyCenterReposition>())}
