/*
 * Renders each enterprise row of a user's college list with the name, a certification badge at the
 * end of the name, and a text color, background and check icon chosen by the bean's btnSelect
 * flag. The selection state lives only in the beans, so a row changes its look after its bean is
 * updated and the row is bound again. A null holder or item throws at the non-null assertions
 * rather than leaving the row blank.
 */
package com.coder.hydf.college.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.data.Mine

class CompanyListAdapter(layoutResId: Int, datas: MutableList<Mine.UserCollegeItemBean>?) :
    BaseQuickAdapter<Mine.UserCollegeItemBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder?, item: Mine.UserCollegeItemBean?) {
        val tvName = helper?.getView<TextView>(R.id.tv_company_name)
        tvName!!.text = item?.enterpriseName

        val itemBg = helper?.getView<RelativeLayout>(R.id.rl_item_bg)
        val ivSelect = helper?.getView<ImageView>(R.id.iv_company_select)

        // Only a certification of exactly 1 gets the verified badge; null or any other value, such
        // as 0 or 2, gets the unverified badge.
        when (item?.certification) {
            1 -> {
                tvName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, mContext.resources.getDrawable(R.drawable.icon_vip),
                    null
                )
            }
            else -> {
                tvName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, mContext.resources.getDrawable(R.drawable.icon_vip_unidentify),
                    null
                )
            }
        }

        item!!.apply {
            // Each branch sets all three views, so a recycled row that showed a selected item
            // loses its highlight when bound to an unselected one.
            if (btnSelect) {
                tvName.setTextColor(mContext.resources.getColor(R.color.color_f2ad65))
                itemBg?.setBackgroundResource(R.drawable.shape_corner_efce90_8dp_alpha80)
                ivSelect?.makeVisible()
            } else {
                tvName.setTextColor(mContext.resources.getColor(R.color.color_666666))
                itemBg?.setBackgroundResource(R.drawable.shape_corner_f3f5f9_8dp)
                ivSelect?.makeGone()
            }
        }


    }
}
