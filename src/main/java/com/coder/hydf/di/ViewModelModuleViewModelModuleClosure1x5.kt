/*
 * Koin factory function that creates LoginViewModel, handing it the LoginReposition that scope.get
 * resolves, and each invoke yields a new instance.
 */
package com.coder.hydf.di

import com.coder.hydf.reposition.LoginReposition
import com.coder.hydf.view_model.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x5 : Function2<Scope, DefinitionParameters, LoginViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoginViewModel(scope.get<LoginReposition>())}
