/*
 * Koin factory function for CommonWebViewModel2 that resolves CommonWebReposition2, a type
 * distinct from CommonWebReposition, so the two web definitions are looked up separately.
 */
package com.coder.hydf.di

import com.dalbevik.commonlibrary.web.CommonWebReposition2
import com.dalbevik.commonlibrary.web.CommonWebViewModel2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x18 : Function2<Scope, DefinitionParameters, CommonWebViewModel2> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = CommonWebViewModel2(scope.get<CommonWebReposition2>())}
