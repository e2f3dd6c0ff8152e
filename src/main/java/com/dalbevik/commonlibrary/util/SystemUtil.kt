package com.dalbevik.commonlibrary.util

import android.os.Build
import android.view.Window

/**
 * 系统信息及窗口设置
 */
object SystemUtil {

    /** 手机型号 */
    fun getSystemModel(): String = Build.MODEL ?: ""

    /** 系统版本号 */
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    /**
     * 全屏标志会导致播放器显示异常的机型
     */
    fun isStrangePhone(): Boolean {
        val device = Build.DEVICE ?: ""
        val manufacturer = Build.MANUFACTURER ?: ""
        return "mx5".equals(device, true) ||
                "Redmi Note2".equals(device, true) ||
                "Z00A_1".equals(device, true) ||
                "hwH60-L02".equals(device, true) ||
                "hermes".equals(device, true) ||
                ("V4".equals(device, true) && "Meitu".equals(manufacturer, true)) ||
                ("m1metal".equals(device, true) && "Meizu".equals(manufacturer, true))
    }

    /**
     * 设置当前窗口亮度, brightness取值0-100
     */
    fun setWindowBrightness(brightness: Int, window: Window) {
        val lp = window.attributes
        lp.screenBrightness = brightness.coerceIn(0, 100) / 100.0f
        window.attributes = lp
    }
}
