/*
 * BaseQuickAdapter for OffLineCourse.CourseTagData. Each item's classification name is written
 * into tv_product_name, and its logo is loaded into iv_product_image through the shared load
 * extension.
 */
package com.coder.hydf.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse
import com.dalbevik.commonlibrary.ext.load

/**
 *@description:首页"线下课程"的Adapter
 */
class TopJingangRecyclerAdapter(layoutId: Int, data:MutableList<OffLineCourse.CourseTagData>?):
    BaseQuickAdapter<OffLineCourse.CourseTagData, BaseViewHolder>(layoutId,data)  {
    override fun convert(helper: BaseViewHolder?, item: OffLineCourse.CourseTagData?) {
        // The !! assertions throw if the base adapter passes a null helper or item.
        helper!!.run {
            setText(R.id.tv_product_name,item!!.courseClassificationName)
            getView<ImageView>(R.id.iv_product_image).load(mContext,item.courseClassificationLogo)
        }

    }
}
