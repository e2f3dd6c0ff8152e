/*
 * Renders the playback speed options for the full-screen player, showing each SpeedItemBean's
 * name. The chosen option is coloured color_EFCE90 and the rest white.
 */
package com.coder.hydf.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse.SpeedItemBean

class VideoFullScreenSpeedSelectAdapter(layoutId: Int, data: MutableList<SpeedItemBean>?) : BaseQuickAdapter<SpeedItemBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: SpeedItemBean?) {
        val tv_speed = helper?.getView<TextView>(R.id.tv_speed)
        tv_speed?.text = item?.speedItemName
        // The item must not be null. Only isChoose picks the colour, so moving the highlight means
        // changing the flags and refreshing the adapter.
        if (item!!.isChoose){
            tv_speed?.setTextColor(ContextCompat.getColor(mContext, R.color.color_EFCE90))
        } else{
            tv_speed?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }


}
