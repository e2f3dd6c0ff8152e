package com.coder.framework.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.coder.hydf.R

/**
 * 加载中对话框: 转圈图标 + 提示文字
 */
class ZMDialogLoading(context: Context) : Dialog(context, R.style.FrameworkLoadingDialog) {

    private var text: String = context.getString(R.string.framework_loading)
    private var imgVisibility = View.VISIBLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.tv_loading).text = text
        findViewById<ProgressBar>(R.id.pb_loading).visibility = imgVisibility
    }

    /** 提示文字 */
    fun setText(msg: String): ZMDialogLoading {
        text = msg
        findViewById<TextView>(R.id.tv_loading)?.text = msg
        return this
    }

    /** 转圈图标的可见性 (View.VISIBLE / View.GONE ...) */
    fun setImgVisibility(visibility: Int): ZMDialogLoading {
        imgVisibility = visibility
        findViewById<ProgressBar>(R.id.pb_loading)?.visibility = visibility
        return this
    }
}
