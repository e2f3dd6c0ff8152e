/*
 * Koin factory function that constructs BuyCourseViewModel with no arguments, so it reads neither
 * the scope nor the parameters.
 */
package com.coder.hydf.di

import com.coder.hydf.view_model.BuyCourseViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x2 : Function2<Scope, DefinitionParameters, BuyCourseViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = BuyCourseViewModel()}
