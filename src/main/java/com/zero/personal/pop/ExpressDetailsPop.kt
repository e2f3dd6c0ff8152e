/*
 * A full-screen, focusable popup that lists express details through the adapter passed in. The
 * adapter is attached once in init, so later data changes must go through that same adapter
 * instance.
 */
package com.zero.personal.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.zero.personal.R
import com.zero.personal.adapter.ExpressDetailsAdapter

class ExpressDetailsPop(private val context: Context, adapter: ExpressDetailsAdapter) :
    PopupWindow(context) {

    private var view: View = View.inflate(context, R.layout.pop_express_details, null)

    /**
     * The anchor only supplies the window token for showAtLocation. Gravity.BOTTOM with zero
     * offsets pins the window to the bottom edge.
     */
    fun show(parent: View = view) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    init {
        contentView = view
        contentView.findViewById<RecyclerView>(R.id.rvExpress)
            .linearLayoutManager().adapter = adapter
        animationStyle = R.style.popwindow_anim_style
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // The background is fully transparent, so only the inflated layout shows over the screen.
        setBackgroundDrawable(ColorDrawable(0x00ffffff))
    }
}
