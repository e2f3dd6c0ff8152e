package com.coder.hydf.appdialog.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.Option

/**
 * NPS 总体评分选项 (0~10 分)
 */
class NpsOverallScoreAdapter(layoutResId: Int, data: List<Option>?) :
    BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Option?) {
        helper?.getView<TextView>(R.id.tv_score)?.text = item?.label
    }
}
