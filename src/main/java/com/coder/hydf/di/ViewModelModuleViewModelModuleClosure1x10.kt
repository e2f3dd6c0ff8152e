/*
 * Koin factory function that creates a new InputCompanyViewModel on each invoke.
 */
package com.coder.hydf.di

import com.coder.hydf.reposition.InputCompanyReposition
import com.coder.hydf.view_model.InputCompanyViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its InputCompanyReposition is resolved through scope.get, and the parameters argument is unused.
 */
internal object ViewModelModuleViewModelModuleClosure1x10 : Function2<Scope, DefinitionParameters, InputCompanyViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = InputCompanyViewModel(scope.get<InputCompanyReposition>())}
