/*
 * Binds each ProjectChildTaskVideo to a row of the layout the caller passes in, using
 * BaseQuickAdapter. convert writes taskName into iv_title and loads coverUrl into the iv_task
 * image.
 */
package com.coder.hydf.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse
import com.dalbevik.commonlibrary.ext.load

class ProjectTaskVideoRecyclerAdapter(layoutResId: Int, data: MutableList<OffLineCourse.ProjectChildTaskVideo>?):
    BaseQuickAdapter<OffLineCourse.ProjectChildTaskVideo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: OffLineCourse.ProjectChildTaskVideo?) {
        // Both helper and item are asserted non-null; a null for either throws here.
        helper!!.setText(R.id.iv_title, item!!.taskName)
        helper.getView<ImageView>(R.id.iv_task).load(mContext, item.coverUrl)
    }
}
