/*
 * Koin factory function that builds a TestViewModel, pulling its TestReposition from the given
 * scope and ignoring the definition parameters.
 */
package com.coder.hydf.di

import com.coder.hydf.test.TestReposition
import com.coder.hydf.test.TestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x1 : Function2<Scope, DefinitionParameters, TestViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = TestViewModel(scope.get<TestReposition>())}
