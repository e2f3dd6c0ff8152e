package com.coder.hydf.application

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseApplication
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.activitys.initUmeng
import com.coder.hydf.di.appComponent
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * 真实的 Application, 由 SophixStubApplication 通过 @SophixEntry 启动
 */
class HYApplication : BaseApplication() {

    companion object {
        /** 企业专区是否已展示 */
        var hasShowEnterprise = false

        private const val WX_APP_ID = "YOUR_WX_APP_ID"
    }

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@HYApplication)
            modules(appComponent)
        }
        ARouter.init(this)
        Fields.api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true).apply { registerApp(WX_APP_ID) }
        // 已同意隐私政策时每次启动都初始化友盟和推送 (首次在隐私弹窗同意时)
        if (SharedPrefsManager(this).isAgreePrivacyPolicy) initUmeng(this)
    }
}
