/*
 * Koin factory function producing SettingViewModel, where each call asks the scope for a
 * SettingReposition and passes it straight to the constructor, ignoring the parameters.
 */
package com.coder.hydf.di

import com.zero.personal.reposition.SettingReposition
import com.zero.personal.view_model.SettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x15 : Function2<Scope, DefinitionParameters, SettingViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = SettingViewModel(scope.get<SettingReposition>())}
