/*
 * BaseQuickAdapter for TopHorCourseData that binds only an image. Each item's content is loaded
 * into iv_course_image with a small course placeholder, and the view is then clipped to 4 dp
 * rounded corners.
 */
package com.coder.hydf.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.hydf.R
import com.coder.hydf.data.TopHorCourseData
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.ScreenUtils

//"特殊工种" 的Adapter
class TopCourseOperationRecyclerAdapter(layoutId:Int, data:MutableList<TopHorCourseData>?):
    BaseQuickAdapter<TopHorCourseData, BaseViewHolder>(layoutId,data)  {

    override fun convert(helper: BaseViewHolder?, item: TopHorCourseData?) {

        // Both helper and item are asserted non-null, so a null from the base adapter throws here.
        helper!!.run {
            getView<ImageView>(R.id.iv_course_image)
                .loadCorner(mContext,item!!.content ?:"",4,R.drawable.image_placeholder_course_small)
            CornerUtil.clipViewCornerByDp(getView(R.id.iv_course_image), ScreenUtils.dp2px(4f))

        }

    }
}
