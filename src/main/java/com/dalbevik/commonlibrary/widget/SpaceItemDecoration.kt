package com.dalbevik.commonlibrary.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表条目间距: params 以 LEFT/TOP/RIGHT/BOTTOM_DECORATION 为键, 值为 dp
 */
class SpaceItemDecoration(params: Map<*, *>, context: Context) : RecyclerView.ItemDecoration() {

    private val left = px(context, params[LEFT_DECORATION])
    private val top = px(context, params[TOP_DECORATION])
    private val right = px(context, params[RIGHT_DECORATION])
    private val bottom = px(context, params[BOTTOM_DECORATION])

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }

    private fun px(context: Context, dp: Any?): Int =
        if (dp is Number) (dp.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt() else 0

    companion object {
        const val LEFT_DECORATION = "left_decoration"
        const val TOP_DECORATION = "top_decoration"
        const val RIGHT_DECORATION = "right_decoration"
        const val BOTTOM_DECORATION = "bottom_decoration"
    }
}
