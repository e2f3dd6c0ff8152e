/*
 * A full-screen confirm popup. Tapping tvCan or tvFinish forwards to the caller's left or right
 * callback and then closes the popup.
 */
package com.zero.personal.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.zero.personal.R

class InvoicePop(private val context: Context, callback: ICommonPop) : PopupWindow(context) {

    private var view: View = View.inflate(context, R.layout.pop_invoice, null)

    /**
     * showAsDropDown places the window below the anchor. When no anchor is given, the popup's own
     * content view is used.
     */
    fun show(parent: View = view) {
        // Skipped for a finishing Activity or a non-Activity context, so no window is added then.
        if (context is Activity && !context.isFinishing) {
            showAsDropDown(parent)
        }
    }

    init {
        contentView = view
        contentView.findViewById<TextView>(R.id.tvCan).setOnClickListener {
            callback.leftClicked()
            // The callback runs before dismiss, so the popup is still showing while the caller's
            // code executes.
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            callback.rightClicked()
            dismiss()
        }
        animationStyle = R.style.popwindow_anim_style
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00ffffff))
    }
}
