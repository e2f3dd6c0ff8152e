/*
 * Shows a paged list of study-center items inside a pull-to-refresh layout. Every request goes
 * through the view model's goodsData with one shared parameter map. Results come back through the
 * studyCenterData LiveData watched in updateData, which either replaces or extends the rows. The
 * isRefresh and isLoadMore flags are set before a request so the observer knows whether to clear
 * the list and which spinner to finish. lazyLoad is the only place that adds pageSize and showType
 * to the map and starts the observer; the refresh, broadcast and callback paths only reset
 * pageNum.
 */
package com.coder.hydf.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.adapter.StudyOnLineAdapter
import com.coder.hydf.data.StudyCenterData
import com.coder.hydf.view_model.StudyCenterViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

import org.koin.androidx.viewmodel.ext.android.viewModel

class StudyOnLineFragment : BaseFragment() {

    companion object {
        fun newInstance() = StudyOnLineFragment().apply {  }
    }

    var adapter: StudyOnLineAdapter? = null
    var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    private val viewModel: StudyCenterViewModel by viewModel()
    /**
     * Request parameters shared by every goodsData call; each path rewrites only pageNum, so
     * pageSize and showType set in lazyLoad carry over.
     */
    private var mapData = HashMap<String, Any>()
    /**
     * Backing list handed to StudyOnLineAdapter; rows are cleared or appended in place, and the
     * adapter shows them after notifyDataSetChanged.
     */
    private var list = ArrayList<StudyCenterData.X>()
    /**
     * Running count of rows received, compared with maxSize to decide whether another page can
     * exist; only the pull-to-refresh listener resets it to 0.
     */
    var currentCount = 0
    var pageNum = 1
    val pageSize = 10
    /**
     * Holds the total reported by the server after the first response; it starts at pageSize so
     * the load-more check has a bound before then.
     */
    var maxSize = pageSize
    var isRefresh = false
    var isLoadMore = false
    var footerView: View? = null

    override fun layoutId() = R.layout.frag_common_list

    override fun initData(rootView: View) {
        registerReceiver("refresh_on_line_study")
        // Restarts from page 1; old rows are cleared by the observer when the response arrives,
        // because isRefresh is set, and the end-of-list footer is removed since more pages may
        // follow.
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            mapData["pageNum"] = pageNum
            viewModel.goodsData(mapData, mContext)
            it.finishRefresh()
            wrapOnLineAdapter?.removeFooterView(footerView)
            currentCount = 0
        }
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // request the next page only while the loaded pages are full and more items remain
            if (list.size > 0 && list.size % pageSize == 0 && list.size < maxSize) {
                isLoadMore = true
                pageNum += 1
                mapData["pageNum"] = pageNum
                viewModel.goodsData(mapData, mContext)
            } else {
                if (pageNum == 1) {
                    it.setEnableLoadMore(false)
                } else {
                    it.setEnableLoadMore(false)
                }
                it.setEnableLoadMore(false)
            }
            it.finishLoadMore()
        }
    }

    /**
     * Handles the "refresh_on_line_study" broadcast registered in initData: notifies
     * "course_count_update_icon" listeners, clears the rows at once and reloads page 1.
     */
    override fun executeReceiver(action: String?) {
        super.executeReceiver(action)
        action?.let {
            if (it == "refresh_on_line_study") {
                sendLocalBroadCast("course_count_update_icon")
                list.clear()
                isRefresh = true
                pageNum = 1
                mapData["pageNum"] = pageNum
                viewModel.goodsData(mapData, mContext)
                rootView.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                wrapOnLineAdapter?.removeFooterView(footerView)
            }
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        val recyclerView = rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList)
        recyclerView.linearLayoutManager().itemDecoration(bottom = 12)
        mapData["pageNum"] = pageNum
        mapData["pageSize"] = pageSize
        mapData["showType"] = "2"
        // The dialog opened here is closed by the observer on every delivered value, including
        // null ones.
        showProcessDialog()
        viewModel.goodsData(mapData, mContext)
        // Observing after the request is fine, because LiveData still delivers the value to this
        // observer once it is set.
        updateData()
    }

    /**
     * Same page-1 reload as the broadcast path, but the rows are left in place until the observer
     * clears them through isRefresh.
     */
    override fun callback() {
        super.callback()
        isRefresh = true
        pageNum = 1
        mapData["pageNum"] = pageNum
        viewModel.goodsData(mapData, mContext)
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        wrapOnLineAdapter?.removeFooterView(footerView)
    }

    private fun updateData() {
        viewModel.studyCenterData.observe(this, Observer {
            hideProcessDialog()
            // A null response or null data only hides the dialog; the list, flags and spinners
            // stay as they were.
            if (it == null || it.data == null) return@Observer
            // An empty page hides the list and shows the no-data panel, whose button logs an event
            // and broadcasts "judge_buy_course".
            if (it.data!!.list.isEmpty()) {
                rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
                rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tvBuyCourse).setOnClickListener {
                    "learning_center_buy_click".mobclickEvent(mContext)
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("judge_buy_course"))
                }
                rootView.findViewById<ClassicsFooter>(R.id.footer_view).makeGone()
            } else {
                rootView.findViewById<ClassicsFooter>(R.id.footer_view).makeVisible()
                currentCount += it.data!!.list.size
                maxSize = it.data!!.total
                // Example: total 25. After page 1, currentCount is 10 and 15 remain, so load-more
                // stays enabled. After page 2, currentCount is 20 and 5 remain, which is under 10,
                // so load-more is disabled.
                if (maxSize-currentCount < pageSize) {
                    this.getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                }
                if (isRefresh) {
                    list.clear()
                    this.getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
                    isRefresh = false
                }
                if (isLoadMore) {
                    this.getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                    isLoadMore = false
                }
                for (x in it.data!!.list) {
                    list.add(x)
                }
                if (pageNum == 1 && list.size < pageSize) {
                    this.getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                }
                // Once a later page brings the row count up to the total, a tip footer is added
                // below the last row.
                if (pageNum > 1 && list.size == maxSize) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_tips, rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList), false)
                    wrapOnLineAdapter?.addFooterView(footerView)
                }
                // Re-enables load-more when every page so far was full and rows remain, e.g. 10
                // rows of 25.
                if (list.size % pageSize == 0 && list.size < maxSize) {
                    this.getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                }
                if (rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility == View.VISIBLE) {
                    rootView.findViewById<LinearLayout>(R.id.llNoneData).makeGone()
                    rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).makeVisible()
                }
                // The first non-empty response builds the adapter, wrapped so footers can be
                // added; later responses reuse the same list and only notify.
                if (adapter == null) {
                    adapter = StudyOnLineAdapter(mContext, list)
                    wrapOnLineAdapter = WrapRecyclerAdapter(adapter)
                    rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter = wrapOnLineAdapter
                } else {
                    rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter!!.notifyDataSetChanged()
                }
            }
        })
    }
}
