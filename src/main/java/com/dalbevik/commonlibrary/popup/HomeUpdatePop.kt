/*
 * Builds a full-screen, focusable popup from its layout and shows it anchored to the bottom of the
 * window. Showing happens only when the hosting context is an Activity that is not finishing.
 */
package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.dalbevik.commonlibrary.R

class HomeUpdatePop(private val context: Context):PopupWindow(context){

    private val view: View

    init {
        view = View.inflate(context, R.layout.pop_home_update, null)
        val tvInfo = view.findViewById<TextView>(R.id.tvInfo)
        contentView = view
        animationStyle = R.style.popwindow_anim_style
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        // The alpha byte is zero, so this background is fully transparent while still giving the
        // window a background drawable.
        val dw = ColorDrawable(0x00FFFFFF)
        setBackgroundDrawable(dw)
    }

    fun show() {
        // A non-Activity context or a finishing Activity has no usable window to attach to, so
        // such calls return without showing anything.
        if (context !is Activity||context.isFinishing) {
            return
        }
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

}
