package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.interfaces.ICommonPop

/**
 * 拨打电话底部弹窗: "呼叫" 回调 rightClicked (IBaseCommonPop 另回调 firstClick),
 * "取消" 回调 leftClicked (IBaseCommonPop 另回调 lastClick)
 */
class CallPop(private val context: Context, private val callback: ICommonPop) : PopupWindow(context) {

    init {
        setDimmedContent(context, R.layout.pop_call, true)
        contentView.findViewById<View>(R.id.tv_pop_call).setOnClickListener {
            dismiss()
            callback.rightClicked()
            (callback as? IBaseCommonPop)?.firstClick()
        }
        contentView.findViewById<View>(R.id.tv_pop_cancel).setOnClickListener {
            dismiss()
            callback.leftClicked()
            (callback as? IBaseCommonPop)?.lastClick()
        }
    }

    fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
