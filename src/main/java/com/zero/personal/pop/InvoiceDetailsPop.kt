/*
 * A full-screen bottom popup that shows invoice details and closes itself when the ivClosed icon
 * is tapped.
 */
package com.zero.personal.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.zero.personal.R

class InvoiceDetailsPop(private val context: Context) : PopupWindow(context) {

    private var view: View = View.inflate(context, R.layout.pop_invoice_details, null)

    fun show() {
        // Nothing is shown for a finishing Activity or for a non-Activity context, so show can be
        // called late in a lifecycle without adding a window.
        if (context is Activity && !context.isFinishing) {
            // Anchored on its own content view, with zero offsets at the bottom edge.
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    init {
        contentView = view
        contentView.findViewById<ImageView>(R.id.ivClosed).setOnClickListener { dismiss() }
        animationStyle = R.style.popwindow_anim_style
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00ffffff))
    }
}
