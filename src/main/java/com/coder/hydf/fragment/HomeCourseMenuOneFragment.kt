/*
 * Shows a five-column grid of course category icons whose items come from Fields.tagMenuOneList,
 * and opens a category page when an icon is tapped. initData does all the work: it sets up the
 * RecyclerView, fills the adapter, then attaches the click listener. A tap first reports an
 * analytics event. Unless the item's id is -1, it then routes through ARouter to the web view
 * screen with a category URL built from that id.
 */
package com.coder.hydf.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.homepage.adapter.TopJingangRecyclerAdapter
import com.coder.hydf.utils.Fields
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.Utils

class HomeCourseMenuOneFragment : BaseFragment() {

    private var topJingangAdapter: TopJingangRecyclerAdapter? = null
    private var mDataList: MutableList<OffLineCourse.CourseTagData> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.fragment_item_course_menu
    }
    override fun initData(rootView: View) {
        // Five columns means a list of ten items lays out as two full rows, and a list of seven as
        // one full row plus two cells.
        rootView.findViewById<RecyclerView>(R.id.rv_course_menu).layoutManager = GridLayoutManager(context, 5)
        this.topJingangAdapter = TopJingangRecyclerAdapter(R.layout.item_jingang_layout, null)
        rootView.findViewById<RecyclerView>(R.id.rv_course_menu).adapter = topJingangAdapter
        // The adapter gets the shared list from Fields, so the grid shows whatever that list holds
        // when initData runs.
        this.topJingangAdapter?.setNewData(Fields.tagMenuOneList)

        topJingangAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Returns without tracking or navigating when Utils.isFastDoubleClick() reports
                // true.
                if (Utils.isFastDoubleClick()) return
                // The !! throws a NullPointerException if the adapter or the item's
                // courseClassificationId is null.
                val tagId = topJingangAdapter?.getData()?.get(position)?.courseClassificationId!!
                val tagName = topJingangAdapter?.getData()?.get(position)?.courseClassificationName
                // For id -1 only icon_more_click is recorded and no page is opened.
                if (tagId == -1) {
                    "icon_more_click".mobclickEvent(mContext)
                } else {
                    var params: HashMap<String,String?> = HashMap<String,String?>()
                    params.put("icon_name",tagName)
                    params.put("icon_id",tagId.toString())
                    "icon_click".mobclickEvent(mContext, params as Map<String, String>)
                    // For id 12 this becomes classIficationDetailUrl followed by
                    // "?hiddenPlayer=true&pageName=classficationDetail&id=12".
                    var url = FieldsUtil.classIficationDetailUrl + "?hiddenPlayer=true&pageName=classficationDetail&id=$tagId"
                    // The URL passes through urlSpendStr twice, first with resourceType and "2",
                    // then with shareBusinessId and the id as text.
                    ARouter.getInstance()
                        .build("/webview/MainWebviewActivity")
                        .withString("url", HyUrlCheckConfig.urlSpendStr(HyUrlCheckConfig.urlSpendStr(url, "resourceType", "2"), "shareBusinessId", tagId.toString()))
                        .withString("id", tagId.toString())
                        .withInt("type", 1)
                        .navigation()
                }
            }
        })
    }

    companion object {
        fun newInstance() = HomeCourseMenuOneFragment()
    }
}
