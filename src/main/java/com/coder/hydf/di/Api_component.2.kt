/*
 * Registers a Koin module that supplies one shared instance of each listed API interface, so every
 * class resolving one of these types through Koin receives the same object. Each instance is built
 * lazily on first lookup by passing the interface's Class object to RetrofitFactory.create.
 * Nothing here is available until this module is loaded into a Koin context.
 */
package com.coder.hydf.di

import com.coder.framework.net.RetrofitFactory
import com.coder.hydf.api.ActualRecoveryApi
import com.coder.hydf.api.BuyCourseApi
import com.coder.hydf.api.EnterpriseApi
import com.coder.hydf.api.HomeApi
import com.coder.hydf.api.HomeTabApi
import com.coder.hydf.api.InputCompanyApi
import com.coder.hydf.api.LoginApi
import com.coder.hydf.api.StudyCenterApi
import com.coder.hydf.api.VideoApi
import com.coder.hydf.test.TestApi
import com.dalbevik.commonlibrary.web.CommonWebApi
import com.dalbevik.commonlibrary.web.CommonWebApi2
import com.zero.personal.api.EditDataApi
import com.zero.personal.api.InviteApi
import com.zero.personal.api.MineApi
import com.zero.personal.api.SettingApi
import org.koin.core.module.Module
import org.koin.dsl.module

// Retrofit service interfaces, each built through RetrofitFactory
val apiComponent: Module = module {
    // Koin keys each definition by its type, here the interface handed to create, so each
    // interface should appear only once; a second definition of the same type would collide with
    // the first.
    single { RetrofitFactory.create(TestApi::class.java) }
    single { RetrofitFactory.create(LoginApi::class.java) }
    single { RetrofitFactory.create(HomeApi::class.java) }
    single { RetrofitFactory.create(HomeTabApi::class.java) }
    single { RetrofitFactory.create(BuyCourseApi::class.java) }
    single { RetrofitFactory.create(StudyCenterApi::class.java) }
    single { RetrofitFactory.create(ActualRecoveryApi::class.java) }
    single { RetrofitFactory.create(InputCompanyApi::class.java) }
    single { RetrofitFactory.create(VideoApi::class.java) }
    single { RetrofitFactory.create(EnterpriseApi::class.java) }
    single { RetrofitFactory.create(MineApi::class.java) }
    single { RetrofitFactory.create(EditDataApi::class.java) }
    single { RetrofitFactory.create(SettingApi::class.java) }
    single { RetrofitFactory.create(InviteApi::class.java) }
    // CommonWebApi and CommonWebApi2 are distinct types, so each gets its own instance and both
    // can be injected side by side.
    single { RetrofitFactory.create(CommonWebApi::class.java) }
    single { RetrofitFactory.create(CommonWebApi2::class.java) }
}
