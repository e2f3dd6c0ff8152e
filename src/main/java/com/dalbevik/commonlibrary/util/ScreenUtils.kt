package com.dalbevik.commonlibrary.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * 屏幕尺寸工具
 */
object ScreenUtils {

    /**
     * dp转px(按系统屏幕密度)
     */
    fun dp2px(dp: Float): Int = dp2px(Resources.getSystem(), dp)

    /**
     * dp转px
     */
    fun dp2px(context: Context?, dp: Float): Int =
        dp2px(context?.resources ?: Resources.getSystem(), dp)

    private fun dp2px(resources: Resources, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics) + 0.5f).toInt()

    /**
     * 屏幕高度(px)
     */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
