package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.dalbevik.commonlibrary.R

/**
 * 底部列表弹窗, 列表的布局与适配器由调用方设置
 */
class CommonBottomPop(private val context: Context) : PopupWindow(context) {

    init {
        setDimmedContent(context, R.layout.pop_common_bottom, true)
    }

    fun recyclerView(): RecyclerView = contentView.findViewById(R.id.rv_pop_bottom)

    fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
