package com.coder.framework.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.coder.hydf.R
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.dalbevik.commonlibrary.popup.setDimmedContent

/**
 * 登录失效弹窗: title 为左边按钮文字 (如"退出", 为空时只显示"重新登录"), msg 为提示内容;
 * 左按钮回调 leftClicked, 重新登录回调 rightClicked
 */
class CommonLoginPop(
    private val context: Context,
    private val callback: ICommonPop,
    title: String = "",
    msg: String = ""
) : PopupWindow(context) {

    init {
        setDimmedContent(context, R.layout.pop_common_login, false)
        contentView.findViewById<TextView>(R.id.tv_login_pop_message).text =
            msg.ifEmpty { context.getString(R.string.framework_login_invalid) }
        val left = contentView.findViewById<TextView>(R.id.tv_login_pop_left)
        left.text = title
        left.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        left.setOnClickListener {
            dismiss()
            callback.leftClicked()
        }
        contentView.findViewById<View>(R.id.tv_login_pop_right).setOnClickListener {
            dismiss()
            callback.rightClicked()
        }
        setOnDismissListener { callback.cancelCallback() }
    }

    fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }
}
