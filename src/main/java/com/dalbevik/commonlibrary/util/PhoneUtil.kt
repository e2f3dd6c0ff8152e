package com.dalbevik.commonlibrary.util

import android.os.Build

/**
 * 手机设备信息
 */
object PhoneUtil {

    /** 手机操作系统版本, 如 11 */
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    /** 手机型号 */
    fun getSystemDevice(): String = Build.MODEL ?: ""

    /** 手机厂商 */
    fun getDeviceManufacturer(): String = Build.BRAND ?: ""
}
