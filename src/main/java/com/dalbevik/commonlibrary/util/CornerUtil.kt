package com.dalbevik.commonlibrary.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 通过Outline给View裁剪圆角, radius为像素值
 */
object CornerUtil {

    fun clipViewCornerByDp(view: View?, radius: Int) {
        clipViewCornerByDp(view, radius.toFloat())
    }

    fun clipViewCornerByDp(view: View?, radius: Float) {
        if (view == null) return
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
    }
}
