/*
 * Reads the running app's own package details from the package manager: its version name, its
 * version code, and one string from the application's meta-data bundle. Each call asks the package
 * manager again using the context's package name, so nothing is cached between calls.
 */
package com.coder.framework.util

import android.content.Context
import android.content.pm.PackageManager

object AppInfoUtil {
    /**
     * 获取当前应用的版本名称
     * @return 当前应用的版本名称
     */
    fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packInfo.versionName
    }

    /**
     * 获取当前应用的版本号
     * @return 当前应用的版本号
     */
    fun getVersionCode(context: Context): Int {
        val packageManager = context.packageManager
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packInfo.versionCode
    }

    /***
     * 获取meta-data节点中的值
     */
    fun getMetaData(context: Context, key: String): String? {
        try {
            // The GET_META_DATA flag is needed for the returned ApplicationInfo to carry the
            // meta-data bundle.
            val ai = context.applicationContext.packageManager
                .getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
            // Gives an empty string when there is no bundle or the lookup fails, but null for a
            // key absent from an existing bundle.
            return if (ai?.metaData != null) {
                ai.metaData.getString(key)
            } else ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }
}
