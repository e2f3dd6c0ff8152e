/*
 * Koin factory function that builds a VideoViewModel from two scope lookups, VideoReposition then
 * Context, passed in that constructor order, and both must resolve.
 */
package com.coder.hydf.di

import android.content.Context
import com.coder.hydf.reposition.VideoReposition
import com.coder.hydf.view_model.VideoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelModuleViewModelModuleClosure1x11 : Function2<Scope, DefinitionParameters, VideoViewModel> { override fun invoke(scope: Scope, parameters: DefinitionParameters) = VideoViewModel(scope.get<VideoReposition>(),scope.get<Context>())}
