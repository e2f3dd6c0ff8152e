/*
 * Binds each district row: the text view shows districtName, and the bean's isSelect flag picks
 * the orange highlight color over the default grey.
 */
package com.coder.hydf.college.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.zero.personal.data.CountyBean

class CountyItemAdapter(layoutResId: Int, datas: MutableList<CountyBean>?) :
    BaseQuickAdapter<CountyBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder?, item: CountyBean?) {
        val textView = helper?.getView<TextView>(R.id.tv_item_name)
        textView!!.text = item?.districtName
        // The assertion makes a null item throw here, after the name has already been set from the
        // safe call above.
        item!!.apply {
            if (isSelect) {
                textView.setTextColor(mContext.resources.getColor(R.color.color_F89C5E))
            } else {
                textView.setTextColor(mContext.resources.getColor(R.color.color_666666))
            }
        }
    }
}
