/*
 * Applies one page of study-center results to the fragment that owns all the state used here. The
 * loading image is hidden first. A successful response with no items either ends loading more or
 * shows the empty placeholder. A response with items updates the counters, may clear the list on
 * refresh, appends the page and sets whether more pages can load. It then creates or refreshes the
 * adapter for the current tab and rebinds item clicks. The isRefresh and isLoadMore flags are read
 * here and reset once the matching indicator is finished.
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

internal class StudyCenterItemFragmentUpdateDataClosure(val studyCenterItemFragment: StudyCenterItemFragment) : Observer<BaseData<StudyCenterData.Data>> {
    override fun onChanged(it: BaseData<StudyCenterData.Data>?) {
        studyCenterItemFragment.rootView.findViewById<ImageView>(R.id.iv_loading_studyCenter)?.makeGone()
        // The isAdded check stops a response that arrives after the fragment is detached from
        // touching its views; a null response, a non-200 code or null data goes to the final else.
        if (it?.data != null && it.code == 200 && studyCenterItemFragment.isAdded) {
            val data = it.data
            // This branch handles a page that came back with no items.
            if (data!!.list.isEmpty()) {
                val refreshLayout = studyCenterItemFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
                if (studyCenterItemFragment.isRefresh) {
                    refreshLayout.finishRefresh(true)
                    studyCenterItemFragment.isRefresh = false
                }
                if (studyCenterItemFragment.isLoadMore) {
                    refreshLayout.finishLoadMore(true)
                    studyCenterItemFragment.isLoadMore = false
                    // An empty load-more page with items already shown means the end of the data,
                    // so load more is switched off and the return skips the empty placeholder.
                    // This leaves the existing rows visible.
                    if (studyCenterItemFragment.list.isNotEmpty()) {
                        refreshLayout.setEnableLoadMore(false)
                        return
                    }
                }
                // This is reached for an empty first load or an empty refresh, and swaps the list
                // for the no-data layout.
                studyCenterItemFragment.rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
                studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).visibility = View.GONE

                val mBuyCourseTv = studyCenterItemFragment.rootView.findViewById<TextView>(R.id.tvBuyCourse)
                mBuyCourseTv.setOnClickListener(StudyCenterItemFragmentUpdateDataClosure1x1(this))
                studyCenterItemFragment.rootView.findViewById<ClassicsFooter>(R.id.footer_view).makeGone()
            } else {
                studyCenterItemFragment.rootView.findViewById<ClassicsFooter>(R.id.footer_view).makeVisible()
                // currentCount adds up item counts across pages, while maxSize takes the server
                // total each time.
                studyCenterItemFragment.currentCount += it.data!!.list.size
                studyCenterItemFragment.maxSize = it.data!!.total

                // For example, with total 25, 20 received and pageSize 10, the remaining 5 is
                // below 10, so load more is disabled. The modulo check further down sees 20 % 10
                // == 0 and 20 < 25 and turns it back on.
                if (studyCenterItemFragment.maxSize - studyCenterItemFragment.currentCount < studyCenterItemFragment.pageSize) {
                    studyCenterItemFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                }

                // Clearing must come before the append below so that a refresh replaces the old
                // rows instead of adding to them.
                if (studyCenterItemFragment.isRefresh) {
                    studyCenterItemFragment.list.clear()
                    studyCenterItemFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
                    studyCenterItemFragment.isRefresh = false
                }

                if (studyCenterItemFragment.isLoadMore) {
                    studyCenterItemFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                    studyCenterItemFragment.isLoadMore = false
                }

                // Items are appended to the same list object that was handed to the adapter when
                // it was created.
                it.data!!.list.forEach { even ->
                    studyCenterItemFragment.list.add(even)
                }
                // If the first page is shorter than pageSize, there is no second page; for
                // example, 7 items with pageSize 10.
                if (studyCenterItemFragment.pageNum == 1 && studyCenterItemFragment.list.size < studyCenterItemFragment.pageSize) {
                    studyCenterItemFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                }

                // Only after page one, and once the list size equals the server total (for example
                // 25 of 25 on page 3), is the end-of-list footer inflated and added to the
                // wrapper.
                if (studyCenterItemFragment.pageNum > 1 && studyCenterItemFragment.list.size == studyCenterItemFragment.maxSize) {
                    studyCenterItemFragment.footerView = LayoutInflater.from(studyCenterItemFragment.context).inflate(R.layout.item_footer_study_center, studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList), false)
                    studyCenterItemFragment.wrapOnLineAdapter?.addFooterView(studyCenterItemFragment.footerView)
                }

                // A list that is a whole multiple of pageSize and still below the total may have
                // another page, so load more is enabled; for example, 20 items of 25.
                if (studyCenterItemFragment.list.size % studyCenterItemFragment.pageSize == 0 && studyCenterItemFragment.list.size < studyCenterItemFragment.maxSize) {
                    studyCenterItemFragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                }

                // If an earlier load showed the no-data layout, it is hidden again now that rows
                // exist.
                if (studyCenterItemFragment.rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility == View.VISIBLE) {
                    studyCenterItemFragment.rootView.findViewById<LinearLayout>(R.id.llNoneData).makeGone()
                    studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).makeVisible()
                }

                // Tab -2 uses the all-type adapter and every other tab uses the course item
                // adapter. Each is created once and wrapped so a footer can be added; later loads
                // only notify the adapter already set on the RecyclerView.
                when (studyCenterItemFragment.mTabId) {
                    -2 -> {
                        if (studyCenterItemFragment.mAllTypeAdapter == null) {
                            studyCenterItemFragment.mAllTypeAdapter = StudyCenterCourseAllItemAdapter(studyCenterItemFragment.mActivity, studyCenterItemFragment.list)
                            studyCenterItemFragment.wrapOnLineAdapter = WrapRecyclerAdapter(studyCenterItemFragment.mAllTypeAdapter)
                            studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter = studyCenterItemFragment.wrapOnLineAdapter
                        } else {
                            studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter!!.notifyDataSetChanged()
                        }
                    }

                    else -> {
                        if (studyCenterItemFragment.adapter == null) {
                            studyCenterItemFragment.adapter = StudyCenterCourseItemAdapter(studyCenterItemFragment.mActivity, studyCenterItemFragment.list)
                            studyCenterItemFragment.wrapOnLineAdapter = WrapRecyclerAdapter(studyCenterItemFragment.adapter)
                            studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter = studyCenterItemFragment.wrapOnLineAdapter
                        } else {
                            studyCenterItemFragment.rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter!!.notifyDataSetChanged()
                        }
                    }
                }
                // Item click handling is bound again after every successful load.
                studyCenterItemFragment.setOnItemClickEvent()
            }
        } else {
            // On a failed or empty response the loading image is hidden here as well.
            studyCenterItemFragment.rootView.findViewById<ImageView>(R.id.iv_loading_studyCenter).makeGone()
        }
    }
}
