/*
 * Koin factory function returning a fresh EnterpriseViewModel per call, with its
 * EnterpriseReposition resolved from the scope, while the definition parameters go unused.
 */
package com.coder.hydf.di

import com.coder.hydf.reposition.EnterpriseReposition
import com.coder.hydf.view_model.EnterpriseViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x12 : Function2<Scope, DefinitionParameters, EnterpriseViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = EnterpriseViewModel(scope.get<EnterpriseReposition>())}
