package com.coder.framework.base

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {

    companion object {
        /** 全局 Application Context */
        lateinit var mContext: Context

        /** 当前登录用户 id */
        var baseUserId = ""

        /** 首页"我知道了"弹窗的展示标记 */
        private var noKnowPop = ""

        fun setNoKnowPop(value: String) {
            noKnowPop = value
        }
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }
}
