package com.dalbevik.commonlibrary.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 应用安装检测
 */
object AppUtils {

    /**
     * 是否安装了微信
     */
    fun isWeixinAvaliable(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
