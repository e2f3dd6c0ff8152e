package com.coder.hydf.di

import org.koin.dsl.module

// Declarations are supplied by ViewModelModuleViewModelModuleClosure
val viewModelModule = module(moduleDeclaration = ViewModelModuleViewModelModuleClosure)
