/*
 * Registers a Koin module that tells the container how to build each repository, passing in the
 * API object of the matching type that `get<...>()` looks up. Every entry is a `factory`, so each
 * injection point gets a new repository instance. Each `get<Api>()` only works if some module
 * loaded into the same Koin application defines that API type; otherwise creating the repository
 * fails when it is injected.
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
import com.coder.hydf.reposition.ActualRecoveryReposition
import com.coder.hydf.reposition.EnterpriseReposition
import com.coder.hydf.reposition.HomeReposition
import com.coder.hydf.reposition.HomeTabReposition
import com.coder.hydf.reposition.InputCompanyReposition
import com.coder.hydf.reposition.LoginReposition
import com.coder.hydf.reposition.OffLineReposition
import com.coder.hydf.reposition.StudyCenterReposition
import com.coder.hydf.reposition.VideoReposition
import com.coder.hydf.test.TestApi
import com.coder.hydf.test.TestReposition
import com.dalbevik.commonlibrary.web.CommonWebApi
import com.dalbevik.commonlibrary.web.CommonWebApi2
import com.dalbevik.commonlibrary.web.CommonWebReposition
import com.dalbevik.commonlibrary.web.CommonWebReposition2
import com.zero.personal.api.EditDataApi
import com.zero.personal.api.InviteApi
import com.zero.personal.api.MineApi
import com.zero.personal.api.SettingApi
import com.zero.personal.reposition.EditDataReposition
import com.zero.personal.reposition.InviteReposition
import com.zero.personal.reposition.MineReposition
import com.zero.personal.reposition.SettingReposition
import org.koin.dsl.module

/**
 * Koin finds definitions by type alone. Each repository class here appears once, so no qualifier
 * is needed; registering the same class twice would make the definitions clash.
 */
val repositoryModule = module {
    //下面是具体业务的repository的注入，需要将全部的都添加进来，更加明细
    //登录
    factory { LoginReposition(get<LoginApi>()) }
    //首页
    factory { HomeReposition(get<HomeApi>()) }
    //首页子内容
    factory { HomeTabReposition(get<HomeTabApi>()) }
    //学习中心
    factory { StudyCenterReposition(get<StudyCenterApi>()) }
    //学习中心  离线购买课程
    factory { OffLineReposition(get<BuyCourseApi>()) }
    //首页  真实恢复
    factory { ActualRecoveryReposition(get<ActualRecoveryApi>()) }
    //首页 企业招聘
    factory { EnterpriseReposition(get<EnterpriseApi>()) }
    //首页 录入公司
    factory { InputCompanyReposition(get<InputCompanyApi>()) }
    //视频播放
    factory { VideoReposition(get<VideoApi>()) }
    //以下是个人模块
    factory { MineReposition(get<MineApi>()) }
    // The personal-module repositories follow the same one-API-per-repository pattern. Adding one
    // means adding its line here and making sure its API type is also defined.
    factory { EditDataReposition(get<EditDataApi>()) }
    factory { SettingReposition(get<SettingApi>()) }
    factory { InviteReposition(get<InviteApi>()) }
    //以下是原生的公共内容
    factory { CommonWebReposition(get<CommonWebApi>()) }
    // `CommonWebReposition2` and `CommonWebApi2` are separate types from the unnumbered web pair,
    // so both pairs can be registered side by side.
    factory { CommonWebReposition2(get<CommonWebApi2>()) }

    //Demo
    factory { TestReposition(get<TestApi>()) }

}
