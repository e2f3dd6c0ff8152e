package com.coder.framework.util

import android.content.Context

/**
 * 尺寸转换
 */
class DisplayUtil {
    companion object {
        /** dp 转 px */
        fun dip2px(context: Context, dpValue: Float): Int {
            return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
