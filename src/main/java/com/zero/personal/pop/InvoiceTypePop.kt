/*
 * A bottom popup for choosing one of two invoice types, tracked as a two-slot flag list. Picking
 * either icon marks its slot, swaps both icons' images and activates the confirm button.
 * Confirming reports the chosen index to the callback and closes the popup.
 */
package com.zero.personal.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.zero.personal.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

class InvoiceTypePop(private val context: Context, callback: ICommonListPosition) :
    PopupWindow(context) {

    private var view: View = View.inflate(context, R.layout.pop_invoice_type, null)

    fun show() {
        // Skipped for a finishing Activity or a non-Activity context, so no window is added then.
        if (context is Activity && !context.isFinishing) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Styles the confirm button as active and makes it clickable again. It runs on every pick, so
     * repeated picks leave the same state.
     */
    private fun buttonStatus(button: Button) {
        button.backgroundResource = R.drawable.shape_button_circular_corner_bg
        button.isClickable = true
        button.textColorResource = R.color.color_EFCE90
    }

    init {
        contentView = view
        // Index 0 is the common type and 1 is the dedicated type. Both stay false until the first
        // pick, and after any pick exactly one is true.
        val selects = arrayListOf(false, false)
        contentView.findViewById<ImageView>(R.id.ivCommon).setOnClickListener {
            run {
                selects[0] = true
                selects[1] = false
                contentView.findViewById<ImageView>(R.id.ivCommon)
                    .setImageResource(R.drawable.icon_orange_select)
                contentView.findViewById<ImageView>(R.id.ivDedicated)
                    .setImageResource(R.drawable.icon_orange_unselect)
                buttonStatus(contentView.findViewById(R.id.btnSure))
            }
        }
        contentView.findViewById<ImageView>(R.id.ivDedicated).setOnClickListener {
            run {
                selects[0] = false
                selects[1] = true
                contentView.findViewById<ImageView>(R.id.ivCommon)
                    .setImageResource(R.drawable.icon_orange_unselect)
                contentView.findViewById<ImageView>(R.id.ivDedicated)
                    .setImageResource(R.drawable.icon_orange_select)
                buttonStatus(contentView.findViewById(R.id.btnSure))
            }
        }
        contentView.findViewById<Button>(R.id.btnSure).setOnClickListener {
            run {
                // With no pick both flags are false, so nothing is reported. For example, after
                // tapping ivDedicated, indexOf(true) gives 1.
                if (selects.contains(true)) {
                    callback.item(selects.indexOf(true))
                }
                dismiss()
            }
        }
        // This must come after setOnClickListener, which makes the view clickable. The button then
        // stays inert until buttonStatus turns clicking back on.
        contentView.findViewById<Button>(R.id.btnSure).isClickable = false
        animationStyle = R.style.popwindow_anim_style
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00ffffff))
    }
}
