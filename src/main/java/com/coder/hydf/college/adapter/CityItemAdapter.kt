/*
 * Binds each city row of a list built on BaseQuickAdapter: the row's single text view shows the
 * city name, and its color shows whether the bean is marked selected.
 */
package com.coder.hydf.college.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.zero.personal.data.CityBean

class CityItemAdapter(layoutResId: Int, datas: MutableList<CityBean>?)
    : BaseQuickAdapter<CityBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder?, item: CityBean?) {
        val textView = helper?.getView<TextView>(R.id.tv_item_name)
        textView!!.text = item?.cityName
        item!!.apply {
            // Selection is read from the bean on each bind, so changing it means updating isSelect
            // and refreshing the adapter.
            if (isSelect) {
                textView.setTextColor(mContext.resources.getColor(R.color.color_F89C5E))
            } else {
                textView.setTextColor(mContext.resources.getColor(R.color.color_666666))
            }
        }
    }
}
