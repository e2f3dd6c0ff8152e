/*
 * Supplies the study-activity item layout to an XMarqueeView through its adapter base class, which
 * receives the entry list at construction. onCreateView inflates one item row, and onBindView
 * fills that row for a given position from mDatas with the user name, content, round avatar and a
 * relative time. Unlike the RecyclerView adapter, child views are looked up on every bind, and a
 * null entry or field falls back to empty text.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.coder.hydf.R
import com.coder.hydf.data.HomeEnterpriseBean.StudyActiveBeanItem
import com.dalbevik.commonlibrary.ext.loadRoundDefaultRes
import com.dalbevik.commonlibrary.util.HyTimeUtils
import com.dalbevik.commonlibrary.widget.xmarqueeview.XMarqueeView
import com.dalbevik.commonlibrary.widget.xmarqueeview.XMarqueeViewAdapter

class MarqueeViewAdapter(
    datas: MutableList<StudyActiveBeanItem>?,
    private val mContext: Context
) : XMarqueeViewAdapter<StudyActiveBeanItem>(datas) {
    override fun onCreateView(parent: XMarqueeView): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_study_active_layout, null)
    }

    override fun onBindView(parent: View, view: View, position: Int) {
        // mDatas comes from the base class and position must lie within its size; the entry itself
        // may be null, which the safe calls below handle.
        val entity = mDatas!![position]
        val tvName = view.findViewById<View>(R.id.tv_name) as TextView
        tvName.text = entity?.username ?: ""
        val tv_learn_content = view.findViewById<View>(R.id.tv_learn_content) as TextView
        tv_learn_content.text = entity?.content ?: ""
        val tv_learn_time = view.findViewById<View>(R.id.tv_learn_time) as TextView
        val iv_head_image = view.findViewById<ImageView>(R.id.iv_head_image)
        mContext?.let { context ->
            iv_head_image.loadRoundDefaultRes(context, entity?.headimgurl ?: "", R.drawable.image_profile_picture)
        }
        // The same parse-then-convert path as the RecyclerView adapter turns createTime into epoch
        // milliseconds for relative formatting.
        val timeDate = HyTimeUtils.strToDate2(entity?.createTime)
        val timeMillis = HyTimeUtils.dateToLong(timeDate)
        tv_learn_time?.let {
            it.text = DateUtils.getRelativeTimeSpanString(timeMillis).toString()
        }
    }
}
