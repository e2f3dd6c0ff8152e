package com.coder.hydf.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// The view models that the pages ask Koin for, each built by its ViewModelModuleViewModelModuleClosure1xN
internal object ViewModelModuleViewModelModuleClosure : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x1)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x2)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x3)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x4)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x5)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x6)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x7)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x8)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x9)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x10)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x11)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x12)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x13)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x14)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x15)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x16)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x17)
            viewModel(definition = ViewModelModuleViewModelModuleClosure1x18)
        }
    }
}
