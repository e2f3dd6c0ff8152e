/*
 * Declares a Koin module that binds each of sixteen API interfaces to one shared instance, built
 * by a matching create function the first time it is requested. Each builder receives the
 * definition scope and one dependency resolved by get(), so that dependency must be registered in
 * a module loaded alongside this one.
 */
package com.coder.hydf.di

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
import org.koin.dsl.module

/**
 *function:-koin 注入Api对象
 */
val apiComponent = module {
    // Koin matches requests for TestApi on the explicit type argument. get() takes its type from
    // the create function's second parameter, and if nothing supplies that type, resolution fails
    // when the API is first requested.
    single<TestApi> { createTestApi(this, get()) }
    single<LoginApi> { createLoginApi(this, get()) }
    single<HomeApi> { createHomeApi(this, get()) }
    single<HomeTabApi> { createHomeTabApi(this, get()) }
    single<BuyCourseApi> { createBuyCourseApi(this, get()) }
    single<StudyCenterApi> { createStudyCenterApi(this, get()) }
    single<ActualRecoveryApi> { createActualRecoveryApi(this, get()) }
    single<InputCompanyApi> { createInputCompanyApi(this, get()) }
    single<VideoApi> { createVideoApi(this, get()) }
    single<EnterpriseApi> { createEnterpriseApi(this, get()) }
    single<MineApi> { createMineApi(this, get()) }
    single<EditDataApi> { createEditDataApi(this, get()) }
    single<SettingApi> { createSettingApi(this, get()) }
    single<InviteApi> { createInviteApi(this, get()) }
    single<CommonWebApi> { createCommonWebApi(this, get()) }
    single<CommonWebApi2> { createCommonWebApi2(this, get()) }
}
