/*
 * Renders the speed options for the regular speed picker, showing each SpeedItemBean's name. The
 * chosen option appears bold in color_F89C5E, and the others appear in normal weight in
 * color_666666.
 */
package com.coder.hydf.adapter

import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse.SpeedItemBean

class VideoSpeedSelectAdapter(layoutId: Int, data: MutableList<SpeedItemBean>?) : BaseQuickAdapter<SpeedItemBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: SpeedItemBean?) {
        val tv_speed = helper?.getView<TextView>(R.id.tv_speed)
        tv_speed?.text = item?.speedItemName
        // The item must not be null. Colour and weight are both set on each of the two branches,
        // so a reused row never keeps the previous option's style.
        if (item!!.isChoose){
            tv_speed?.setTextColor(ContextCompat.getColor(mContext, R.color.color_F89C5E))
            // The bold face is derived from the current typeface, and the style is passed again so
            // the weight is applied even when the font has no bold variant.
            tv_speed?.setTypeface(Typeface.create(tv_speed.typeface, Typeface.BOLD), Typeface.BOLD)
            tv_speed?.invalidate()
        } else{
            tv_speed?.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            // This mirrors the chosen branch with NORMAL, which removes bold from a row that was
            // previously shown as chosen.
            tv_speed?.setTypeface(Typeface.create(tv_speed.typeface, Typeface.NORMAL), Typeface.NORMAL)
            tv_speed?.invalidate()
        }
    }

}
