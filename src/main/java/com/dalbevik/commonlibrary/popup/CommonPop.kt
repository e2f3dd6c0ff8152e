package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.interfaces.ICommonPop

/**
 * 通用确认弹窗: 标题 (tvTip 或 title), 内容 (tvMessage 或 content), 左右两个按钮;
 * 左按钮文字为空时只显示右按钮
 */
class CommonPop(
    private val context: Context,
    private val callback: ICommonPop,
    tvLeftTitle: String = context.getString(R.string.widgets_cancel),
    tvRightTitle: String = context.getString(R.string.widgets_confirm),
    tvTip: String = "",
    tvMessage: String = "",
    title: String = "",
    content: String = ""
) : PopupWindow(context) {

    init {
        setDimmedContent(context, R.layout.pop_common, false)
        setText(R.id.tv_pop_title, tvTip.ifEmpty { title })
        setText(R.id.tv_pop_message, tvMessage.ifEmpty { content })
        setText(R.id.tv_pop_left, tvLeftTitle)
        setText(R.id.tv_pop_right, tvRightTitle)
        contentView.findViewById<View>(R.id.tv_pop_left).setOnClickListener {
            dismiss()
            callback.leftClicked()
        }
        contentView.findViewById<View>(R.id.tv_pop_right).setOnClickListener {
            dismiss()
            callback.rightClicked()
        }
        setOnDismissListener { callback.cancelCallback() }
    }

    private fun setText(id: Int, text: String) {
        val textView = contentView.findViewById<TextView>(id)
        textView.text = text
        textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }
}
