/*
 * Lists the player's available track definitions as quality options, naming each one through
 * QualityItem.getItem. The option whose vodDefinition matches FieldsUtil.chooseQuality is
 * highlighted color_EFCE90, and the others are shown in white.
 */
package com.coder.hydf.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.solution.longvideo.tools.view.quality.QualityItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.dalbevik.commonlibrary.util.FieldsUtil

class VideoQualitySelectAdapter(layoutId: Int, data: List<TrackInfo>?) : BaseQuickAdapter<TrackInfo, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: TrackInfo?) {
        val tv_speed = helper?.getView<TextView>(R.id.tv_speed)
        // The row's display name comes from the QualityItem built for this definition, with the
        // flag argument false.
        val quality = QualityItem.getItem(mContext, item?.vodDefinition, false)
        tv_speed?.text = quality.name
        // The selection lives in the shared FieldsUtil.chooseQuality, so changing the highlight
        // means updating that field and rebinding the rows.
        if (item?.vodDefinition == FieldsUtil.chooseQuality){
            tv_speed?.setTextColor(ContextCompat.getColor(mContext, R.color.color_EFCE90))
        } else{
            tv_speed?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }


}
