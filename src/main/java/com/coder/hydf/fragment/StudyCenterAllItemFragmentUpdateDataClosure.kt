/*
 * Observes a paged course-list response and drives the study center list from it. Each successful,
 * non-empty page is appended to the fragment's list and running count. It also updates load-more
 * and refresh state on the SmartRefreshLayout and attaches or notifies the adapter picked by the
 * fragment's tab id. An empty page shows the no-data view instead. All state lives on the
 * fragment, so isRefresh, isLoadMore and pageNum must be set there before the request whose result
 * arrives here.
 */
package com.coder.hydf.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.hydf.R
import com.coder.hydf.adapter.StudyCenterCourseAllItemAdapter
import com.coder.hydf.adapter.StudyCenterCourseItemAdapter
import com.coder.hydf.data.StudyCenterData
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

internal class StudyCenterAllItemFragmentUpdateDataClosure(internal val fragment: StudyCenterAllItemFragment) :
    Observer<BaseData<StudyCenterData.Data>> {
    override fun onChanged(data: BaseData<StudyCenterData.Data>?) {
        // The progress dialog and loading image are dismissed first, so they close on success,
        // empty and failed responses alike.
        fragment.hideProcessDialog()
        fragment.rootView.findViewById<ImageView>(R.id.iv_loading_studyCenter)?.makeGone()
        // Only a 200 response with data, received while the fragment is still attached, touches
        // the list; anything else only hides the loading image.
        if (data?.data != null && data.code == 200 && fragment.isAdded) {
            // An empty page hides the list and footer and shows the no-data layout with its
            // buy-course button wired up.
            if (data.data!!.list.isEmpty()) {
                //无数据
                val ll_none_data = fragment.rootView.findViewById<LinearLayout>(R.id.llNoneData)
                ll_none_data.visibility = View.VISIBLE
                val rv_courseList = fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList)
                rv_courseList.visibility = View.GONE
                fragment.rootView.findViewById<TextView>(R.id.tvBuyCourse)
                    .setOnClickListener(StudyCenterAllItemFragmentUpdateDataClosure1x1(this))
                fragment.rootView.findViewById<ClassicsFooter>(R.id.footer_view)
                    .makeGone()
            } else {
                fragment.rootView.findViewById<ClassicsFooter>(R.id.footer_view)
                    .makeVisible()
                //把查询到的课程信息存入list
                fragment.currentCount += data.data!!.list.size
                fragment.maxSize = data.data!!.total
                if (fragment.maxSize - fragment.currentCount < fragment.pageSize) {
                    fragment.rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
                        .setEnableLoadMore(false)
                }
                // On refresh the old items are cleared before this page is appended, and each flag
                // is reset so the next response does not finish the same gesture again.
                if (fragment.isRefresh) {
                    fragment.list.clear()
                    fragment.rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
                        .finishRefresh(true)
                    fragment.isRefresh = false
                }
                if (fragment.isLoadMore) {
                    fragment.rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
                        .finishLoadMore(true)
                    fragment.isLoadMore = false
                }
                data.data!!.list.forEach {
                    fragment.list.add(it)
                }
                // A first page shorter than pageSize means there is nothing more to load.
                if (fragment.pageNum == 1 && fragment.list.size < fragment.pageSize) {
                    fragment.rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                }
                if (fragment.pageNum > 1) {
                    if (fragment.list.size == fragment.maxSize) {
                        // The end footer is inflated with attachToRoot false, so the wrapper
                        // adapter, not the inflater, places it in the list. This happens only
                        // after page one, once the list reaches the total.
                        fragment.footerView = LayoutInflater.from(fragment.context)
                            .inflate(
                                R.layout.item_footer_study_center,
                                fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList),
                                false
                            )
                        fragment.wrapOnLineAdapter?.addFooterView(fragment.footerView)
                    }
                }
                // This runs after the remaining-count check, so it can switch load-more back on.
                // For example, a list of 20 with pageSize 10 and total 25 re-enables it.
                if (fragment.list.size % fragment.pageSize == 0 && fragment.list.size < fragment.maxSize) {
                    fragment.rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
                        .setEnableLoadMore(true)
                }

                //界面初始化
                val ll_none_data = fragment.rootView.findViewById<LinearLayout>(R.id.llNoneData)
                // This restores the list if an earlier empty response left the no-data view
                // showing.
                if (ll_none_data.visibility == View.VISIBLE) {
                    fragment.rootView.findViewById<LinearLayout>(R.id.llNoneData)
                        .makeGone()
                    fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList)
                        .makeVisible()
                }
                // A tab id of -2 uses the all-type adapter; any other tab uses the item adapter.
                // Each is built and wrapped once, and later pages only notify the existing
                // adapter.
                if (fragment.mTabId != -2) {
                    if (fragment.adapter == null) {
                        fragment.adapter =
                            StudyCenterCourseItemAdapter(
                                fragment.mActivity,
                                fragment.list
                            )
                        fragment.wrapOnLineAdapter =
                            WrapRecyclerAdapter(fragment.adapter)
                        fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter =
                            fragment.wrapOnLineAdapter
                    } else {
                        fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter!!
                            .notifyDataSetChanged()
                    }
                } else {
                    if (fragment.mAllTypeAdapter == null) {
                        fragment.mAllTypeAdapter =
                            StudyCenterCourseAllItemAdapter(
                                fragment.mActivity,
                                fragment.list
                            )
                        fragment.wrapOnLineAdapter =
                            WrapRecyclerAdapter(fragment.mAllTypeAdapter)
                        fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter =
                            fragment.wrapOnLineAdapter
                    } else {
                        fragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter!!
                            .notifyDataSetChanged()
                    }
                }
                // Item click handling is set again after every non-empty page.
                fragment.setOnItemClickEvent()
            }
        } else {
            fragment.rootView.findViewById<ImageView>(R.id.iv_loading_studyCenter).makeGone()
        }
    }

}
