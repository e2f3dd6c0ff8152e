package com.dalbevik.commonlibrary.util

import android.content.Context
import com.coder.framework.base.BaseApplication

/**
 * 通用工具: 防重复点击、全局Context
 */
object Utils {

    /** 两次点击的最小间隔(毫秒) */
    private const val MIN_CLICK_DELAY_TIME = 800L

    private var lastDoubleClickTime = 0L
    private var lastClickTime = 0L

    /**
     * 是否为快速重复点击: 距上次有效点击不足间隔时返回true
     */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val delta = time - lastDoubleClickTime
        if (delta in 0 until MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastDoubleClickTime = time
        return false
    }

    /**
     * 是否为有效点击: 距上次点击超过间隔时返回true
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        val valid = time - lastClickTime >= MIN_CLICK_DELAY_TIME
        lastClickTime = time
        return valid
    }

    /**
     * 全局 Application Context
     */
    @JvmStatic
    fun getApplicationContext(): Context = BaseApplication.mContext.applicationContext
}
