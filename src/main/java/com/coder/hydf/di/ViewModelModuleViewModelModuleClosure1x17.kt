/*
 * Koin factory function for CommonWebViewModel from com.dalbevik.commonlibrary.web, which resolves
 * CommonWebReposition from the scope and leaves the definition parameters unread.
 */
package com.coder.hydf.di

import com.dalbevik.commonlibrary.web.CommonWebReposition
import com.dalbevik.commonlibrary.web.CommonWebViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x17 : Function2<Scope, DefinitionParameters, CommonWebViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = CommonWebViewModel(scope.get<CommonWebReposition>())}
