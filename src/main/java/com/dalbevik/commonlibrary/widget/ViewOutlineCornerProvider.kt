package com.dalbevik.commonlibrary.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓, 配合 clipToOutline 裁剪控件 (radius 为像素)
 */
class ViewOutlineCornerProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
