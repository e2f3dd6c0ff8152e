package com.dalbevik.commonlibrary.iprovider

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 登录模块对外服务 (ARouter "/provider/login")
 */
interface ILoginProviderService : IProvider {

    /**
     * 退出到登录页面
     */
    fun exitToLogin(activity: AppCompatActivity)
}
