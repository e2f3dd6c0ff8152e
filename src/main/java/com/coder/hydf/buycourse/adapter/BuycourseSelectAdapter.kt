/*
 * Shows course classification chips: each item's name goes into tv_item, and isChoose picks white
 * text on a filled rounded background or grey text on a white bordered one. Taps on ll_select_item
 * are registered as child clicks.
 */
package com.coder.hydf.buycourse.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse

class BuycourseSelectAdapter(
    layoutId: Int, data: MutableList<OffLineCourse.CourseTagData>?
) : BaseQuickAdapter<OffLineCourse.CourseTagData, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: OffLineCourse.CourseTagData?) {
            val tvItem = helper?.getView<TextView>(R.id.tv_item)
             tvItem?.text = item?.courseClassificationName
            // A null helper or item throws here because of the non-null assertions.
            helper!!.addOnClickListener(R.id.ll_select_item)
            if (item!!.isChoose) {
                tvItem?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvItem?.setBackgroundResource(R.drawable.shape_corner_efce90_13dp)
            } else {
                tvItem?.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
                tvItem?.setBackgroundResource(R.drawable.shape_corner_white_stroke1dp_13dp)
            }

    }
}
