package com.coder.hydf.di

import com.coder.hydf.reposition.ActualRecoveryReposition
import com.coder.hydf.view_model.ActualRecoveryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x9 : Function2<Scope, DefinitionParameters, ActualRecoveryViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = ActualRecoveryViewModel(scope.get<ActualRecoveryReposition>())}
