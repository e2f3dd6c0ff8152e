package com.coder.framework.util

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.coder.framework.base.BaseApplication

object ToastUtils {

    @JvmStatic
    fun showInCenter(context: Context?, msg: String?) = show(context, msg, Gravity.CENTER, 0)

    @JvmStatic
    fun showBottom(context: Context?, msg: String?) = show(context, msg, Gravity.BOTTOM, 0)

    /** 底部显示, 距底部 marginDp */
    @JvmStatic
    fun showBottomMargin(context: Context?, msg: String?, marginDp: Int) {
        val ctx = context ?: return
        show(ctx, msg, Gravity.BOTTOM, (marginDp * ctx.resources.displayMetrics.density).toInt())
    }

    @JvmStatic
    fun showShort(msg: String?) = show(BaseApplication.mContext, msg, Gravity.BOTTOM, 0)

    private fun show(context: Context?, msg: String?, gravity: Int, yOffset: Int) {
        if (context == null || msg.isNullOrEmpty()) return
        val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(gravity or Gravity.CENTER_HORIZONTAL, 0, yOffset)
        toast.show()
    }
}
