/*
 * Fills each row of a quick-adapter list with one string, written into the tv_company_name view of
 * the supplied layout; a null helper skips the row.
 */
package com.coder.hydf.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R

class CompanyDanceListAdapter(layoutId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.getView<TextView>(R.id.tv_company_name)?.text = item
    }
}
