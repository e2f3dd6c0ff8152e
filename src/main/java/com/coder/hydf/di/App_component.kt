package com.coder.hydf.di

/**
 * These modules resolve each other's get() calls, so they load together.
 */
val appComponent = listOf(apiComponent, storageModule/*存储涉及*/, fragComponent/*Fragment组件*/, repositoryModule/*仓库相关*/, viewModelModule/*viewModel模块初始化*/ )
