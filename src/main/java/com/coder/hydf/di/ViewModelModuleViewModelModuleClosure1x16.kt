/*
 * Koin factory function that builds InviteViewModel around an InviteReposition resolved from the
 * scope, so that type needs its own definition.
 */
package com.coder.hydf.di

import com.zero.personal.reposition.InviteReposition
import com.zero.personal.view_model.InviteViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x16 : Function2<Scope, DefinitionParameters, InviteViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = InviteViewModel(scope.get<InviteReposition>())}
