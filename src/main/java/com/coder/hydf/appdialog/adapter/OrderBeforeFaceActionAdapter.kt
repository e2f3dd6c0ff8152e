package com.coder.hydf.appdialog.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.Option
import com.coder.hydf.utils.Fields

/**
 * 问卷表情选项: 第几个选项显示 Fields.faceActionList 中对应的表情
 */
class OrderBeforeFaceActionAdapter(layoutResId: Int, data: List<Option>?) :
    BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: Option?) {
        val face = Fields.faceActionList.getOrNull(helper?.adapterPosition ?: -1)
        face?.let { helper?.getView<ImageView>(R.id.iv_face)?.setImageResource(it.img) }
        helper?.getView<TextView>(R.id.tv_face_description)?.text =
            if (item?.label.isNullOrEmpty()) face?.description else item?.label
    }
}
