/*
 * Shows feedback options as selectable chips. Each bind copies the option's content into
 * tvFunction and styles it by its isChoose flag: white text on a filled background when chosen,
 * and gray text on an outlined background otherwise.
 */
package com.zero.personal.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zero.personal.R
import com.zero.personal.data.Mine

class FeedbackSelectAdapter(layoutResId: Int, data: MutableList<Mine.FeedbackBean>?):
    BaseQuickAdapter<Mine.FeedbackBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Mine.FeedbackBean?) {
        val textView = helper?.getView<TextView>(R.id.tvFunction)
        textView?.text = item?.content
        // A null item or null isChoose throws here.
        if (item!!.isChoose!!){
            textView?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            textView?.setBackgroundResource(R.drawable.shape_corner_14_efce90)
        } else {
            textView?.setTextColor(ContextCompat.getColor(mContext, R.color.color_CCCCCC))
            textView?.setBackgroundResource(R.drawable.shape_corner_14_stroke_1dp_e6e6e6)
        }
    }
}
