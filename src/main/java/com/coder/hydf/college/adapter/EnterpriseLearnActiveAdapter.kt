/*
 * Fills each row of a recent study-activity feed with the user's name, the activity text, a
 * rounded avatar that falls back to a default picture, and a relative time. The list is capped at
 * its first three entries, whatever the data size.
 */
package com.coder.hydf.college.adapter

import android.text.format.DateUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.HomeEnterpriseBean
import com.dalbevik.commonlibrary.ext.loadRoundDefaultRes
import com.dalbevik.commonlibrary.util.HyTimeUtils

class EnterpriseLearnActiveAdapter (layoutResId: Int, datas: List<HomeEnterpriseBean.StudyActiveBeanItem>?)
    :BaseQuickAdapter<HomeEnterpriseBean.StudyActiveBeanItem, BaseViewHolder>(layoutResId, datas){
    override fun convert(helper: BaseViewHolder?, item: HomeEnterpriseBean.StudyActiveBeanItem?) {
        helper?.getView<TextView>(R.id.tv_name)?.text = item?.username ?: ""

        helper?.getView<TextView>(R.id.tv_learn_content)?.text = item?.content
        helper?.getView<ImageView>(R.id.iv_home_ent_head)?.loadRoundDefaultRes(mContext,item?.headimgurl
                ?: "", R.drawable.image_profile_picture)

        // createTime is parsed into a date and then epoch milliseconds, which
        // getRelativeTimeSpanString compares with the current time to give text such as a number
        // of minutes ago.
        val timeStamp = HyTimeUtils.dateToLong(HyTimeUtils.strToDate2(item?.createTime))

        helper?.getView<TextView>(R.id.tv_name_time)?.text = DateUtils.getRelativeTimeSpanString(timeStamp).toString()

    }




    /**
     * Entries past the third are never shown: five items give three rows, two items give two.
     */
    override fun getItemCount(): Int = minOf(super.getItemCount(), 3)
}
