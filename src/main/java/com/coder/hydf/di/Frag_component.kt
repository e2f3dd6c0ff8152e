/*
 * Registers the main screen fragments as Koin singletons, so every injection of a given fragment
 * type returns the same instance, created on first request with its no-argument constructor.
 */
package com.coder.hydf.di

import com.coder.hydf.fragment.BuyCourseNewFragment
import com.coder.hydf.fragment.EnterpriseHomeFragment
import com.coder.hydf.fragment.HomeFragment
import com.coder.hydf.fragment.StudyCenterNewFragment
import com.coder.hydf.homepage.fragment.HomeMainFragment
import com.zero.personal.fragments.MineFragment
import org.koin.dsl.module

val fragComponent = module{
    single{HomeFragment()}
    single{ BuyCourseNewFragment()}
    single { EnterpriseHomeFragment() }
    single {StudyCenterNewFragment()}
    single { MineFragment() }
    single { HomeMainFragment() }
}
