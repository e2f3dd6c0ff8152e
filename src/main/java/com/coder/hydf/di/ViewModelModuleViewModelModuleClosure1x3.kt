/*
 * Koin factory function creating OnLineViewModel through its no-argument constructor, leaving both
 * the scope and the parameters untouched.
 */
package com.coder.hydf.di

import com.coder.hydf.view_model.OnLineViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x3 : Function2<Scope, DefinitionParameters, OnLineViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = OnLineViewModel()}
