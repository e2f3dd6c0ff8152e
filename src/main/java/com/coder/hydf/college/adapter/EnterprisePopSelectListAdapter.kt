/*
 * Binds each enterprise row in a selection popup: a name with the review marker removed, a
 * review-state label, a certification icon, a rounded logo, an enterprise-university status line
 * and a check icon for the selected entry. Each value comes from one Mine.UserCollegeItemBean, and
 * selection is read from its btnSelect flag, so callers change selection by updating beans and
 * rebinding. A null item or null name throws at the first assertion.
 */
package com.coder.hydf.college.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.dalbevik.commonlibrary.ext.loadRound
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.data.Mine

class EnterprisePopSelectListAdapter(layoutResId: Int, datas: MutableList<Mine.UserCollegeItemBean>?) :
    BaseQuickAdapter<Mine.UserCollegeItemBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder?, item: Mine.UserCollegeItemBean?) {
        val tv_company_name = helper?.getView<TextView>(R.id.tv_company_name)!!
        val tv_review_state = helper?.getView<TextView>(R.id.tv_review_state)!!
        val tv_isOpen_college = helper?.getView<TextView>(R.id.tv_isOpen_college)

        // When the name contains the marker, its last five characters (the length of the bracketed
        // marker) are cut: a seven-character name ending in the marker keeps its first two
        // characters.
        if (item?.enterpriseName?.contains("审核中")!!){
            // strip the trailing review-status suffix from the name
            tv_company_name.text = StringBuilder(item.enterpriseName!!)
                    .replace((item.enterpriseName!!.length - "【审核中】".length),
                            item.enterpriseName!!.length,"")
        }else {
            tv_company_name.text = item?.enterpriseName ?: ""
        }


        val item_icon = helper?.getView<ImageView>(R.id.iv_company_select)
        val item_logo = helper?.getView<ImageView>(R.id.iv_company_logo)
        val js_icon = helper?.getView<ImageView>(R.id.iv_review_success)

        // The review label shows only when approvalStatus is 1; any other value, null included,
        // hides it.
        if (item?.approvalStatus == 1){
            tv_review_state.makeVisible()
        }else{
            tv_review_state.makeGone()
        }


        // Certification 1 picks the verified icon; null and every other value pick the unverified
        // one.
        when (item?.certification) {
            1 -> {
               js_icon!!.setImageResource(R.drawable.icon_vip)
            }
            else -> {
                js_icon!!.setImageResource(R.drawable.icon_vip_unidentify)
            }
        }

        // A missing logo URL is passed on as an empty string rather than null.
        item_logo!!.loadRound(mContext,item?.enterpriseLogo?:"")

        // A value of 1 shows the opened-university text in dark grey; anything else, null
        // included, shows the not-opened text in lighter grey.
        when (item?.openEnterpriseUniversity) {
            1 -> {
                tv_isOpen_college!!.text = "已开通企业大学"
                tv_isOpen_college.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333))
            }
            else -> {
                tv_isOpen_college!!.text = "未开通企业大学"
                tv_isOpen_college.setTextColor(ContextCompat.getColor(mContext,R.color.color_ababab))
            }
        }

        item!!.apply {
            if (btnSelect) {
                item_icon?.makeVisible()
            } else {
                item_icon?.makeGone()
            }
        }

    }
}
