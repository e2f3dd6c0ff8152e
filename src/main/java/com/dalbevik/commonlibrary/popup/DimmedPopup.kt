package com.dalbevik.commonlibrary.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 全屏半透明遮罩弹窗的内容 [layout]; [closeOnTap] 时点遮罩 (弹窗外或内容空白处) 关闭
 */
fun PopupWindow.setDimmedContent(context: Context, layout: Int, closeOnTap: Boolean) {
    contentView = LayoutInflater.from(context).inflate(layout, null)
    width = ViewGroup.LayoutParams.MATCH_PARENT
    height = ViewGroup.LayoutParams.MATCH_PARENT
    isFocusable = true
    isOutsideTouchable = closeOnTap
    setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
    if (closeOnTap) contentView.setOnClickListener { dismiss() }
}
