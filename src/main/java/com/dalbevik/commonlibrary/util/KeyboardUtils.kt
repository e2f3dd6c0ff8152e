package com.dalbevik.commonlibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 软键盘开关
 */
object KeyboardUtils {

    /**
     * 输入框获取焦点并弹出软键盘
     */
    fun openKeyboard(editText: EditText?) {
        if (editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 收起输入框的软键盘
     */
    fun closeKeyboard(context: Context?, editText: EditText?) {
        if (editText == null) return
        val ctx = context ?: editText.context
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
