/*
 * Shows a paged list of offline courses. Each page is requested through
 * StudyCenterViewModel.goodsData with one shared parameter map, and results arrive through the
 * studyCenterData observer. Pull-to-refresh, the "refresh_off_line_study" broadcast and callback
 * all go back to page 1 and set isRefresh, so the next result replaces the list. Load-more
 * increments pageNum and sets isLoadMore, so the next result is appended. The observer compares
 * the accumulated count with the server total to toggle load-more and add an end-of-list footer.
 * An empty result shows a placeholder whose button broadcasts "judge_buy_course".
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
import com.coder.hydf.adapter.StudyOffLineAdapter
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

/**
 * @description: 线下课程
 */
@Suppress("NAME_SHADOWING")
class StudyOffLineFragment : BaseFragment() {

    private val viewModel by viewModel<StudyCenterViewModel>()
    var adapter: StudyOffLineAdapter? = null
    var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    /**
     * Handed to StudyOffLineAdapter; the observer clears and appends to it, then calls
     * notifyDataSetChanged.
     */
    var list: ArrayList<StudyCenterData.X> = arrayListOf()
    /**
     * lazyLoad sets pageSize and showType once; every later request only overwrites pageNum.
     */
    private var mapData: HashMap<String, Any> = HashMap()

    var pageNum = 1
    val pageSize = 10
    /**
     * Sum of item counts received, checked against maxSize to decide whether another page can
     * exist.
     */
    var currentCount = 0

    /**
     * Starts at pageSize until the first response replaces it with the server total.
     */
    var maxSize = pageSize

    /**
     * isLoadMore and isRefresh tell the observer how to handle the next response; the observer
     * clears each one after use.
     */
    var isLoadMore = false
    var isRefresh = false
    var footerView: View? = null


    override fun layoutId() = R.layout.frag_common_list


    companion object {
        fun newInstance(): StudyOffLineFragment {
            return StudyOffLineFragment()
        }
    }

    override fun initData(rootView: View) {
        // The action that executeReceiver reacts to.
        registerReceiver("refresh_off_line_study")
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            mapData["pageNum"] = pageNum
            viewModel.goodsData(mapData, mContext)
            // Called before the response arrives; the observer also calls finishRefresh(true) when
            // it sees isRefresh.
            it.finishRefresh()
            wrapOnLineAdapter?.removeFooterView(footerView)
            currentCount = 0
        }
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // Asks for another page only when the list holds whole pages and is below the total.
            // For example, 20 items of 35 passes and requests page 3, while 35 items fails because
            // 35 % 10 is 5.
            if (list.size > 0 && list.size % pageSize == 0 && list.size < maxSize) {
                isLoadMore = true
                pageNum++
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
            // Ends the load-more animation immediately, whether or not a request was sent.
            it.finishLoadMore()
        }
    }

    override fun executeReceiver(action: String?) {
        super.executeReceiver(action)
        if (action != null && action == "refresh_off_line_study") {
            sendLocalBroadCast("course_count_update_icon")
            // Also cleared in the observer because isRefresh is set, so stale items vanish even
            // before the reply.
            list.clear()
            isRefresh = true
            pageNum = 1
            mapData["pageNum"] = pageNum
            viewModel.goodsData(mapData, mContext)
            rootView.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            wrapOnLineAdapter?.removeFooterView(footerView)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Vertical list with a bottom item decoration of 12.
        rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).linearLayoutManager().itemDecoration(bottom = 12)
        mapData["pageNum"] = pageNum
        mapData["pageSize"] = pageSize
        mapData["showType"] = "1"
        viewModel.goodsData(mapData, mContext)
        // The observer is registered with this fragment as lifecycle owner, after the first
        // request is sent.
        updateData()
    }

    /**
     * Reached from StudyCenterFragment.notHaveNetWork when this tab is selected, and reloads page
     * 1.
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
            it?.run {
                if (data != null) {
                    // The empty case hides the list and footer but leaves list untouched.
                    if (data!!.list.isEmpty()) {
                        rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
                        rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tvBuyCourse).setOnClickListener {
                            //数数,点击我去买课
                            "learning_center_buy_click".mobclickEvent(mContext)
                            //发送去买课的广播
                            LocalBroadcastManager.getInstance(mContext)
                                .sendBroadcast(Intent("judge_buy_course"))
                        }
                        rootView.findViewById<ClassicsFooter>(R.id.footer_view).makeGone()
                    } else {
                        rootView.findViewById<ClassicsFooter>(R.id.footer_view).makeVisible()
                        currentCount += data!!.list.size
                        maxSize = data!!.total
                        // With a total of 25, the first page gives 15 remaining, so load-more
                        // stays on. The second page gives 5 remaining, which is under 10, so
                        // load-more is turned off.
                        if (maxSize-currentCount < pageSize) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                        }
                        if (isRefresh) {
                            // Cleared before appending, so a refresh replaces the items instead of
                            // duplicating them.
                            list.clear()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
                            isRefresh = false
                        }
                        if (isLoadMore) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                            isLoadMore = false
                        }
                        data!!.list.forEach {
                            list.add(it)
                        }
                        // A first page shorter than pageSize means nothing more exists.
                        if (pageNum == 1 && list.size < pageSize) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                        }
                        // Only after page 1, once the list reaches the total; e.g. total 20 and
                        // page 2 bringing the list to 20 adds the footer.
                        if (pageNum > 1 && list.size == maxSize) {
                            footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_tips, rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList), false)
                            wrapOnLineAdapter?.addFooterView(footerView)
                        }
                        // Runs after the earlier check and can undo it: with a total of 25 and 20
                        // items, the earlier step disabled load-more, but 20 % 10 == 0 and 20 < 25
                        // enables it again.
                        if (list.size % pageSize == 0 && list.size < maxSize) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                        }
                        // Restores the list if an earlier empty response had shown the
                        // placeholder.
                        if (rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility == View.VISIBLE) {
                            rootView.findViewById<LinearLayout>(R.id.llNoneData).makeGone()
                            rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).makeVisible()
                        }

                        // The adapter and its wrapper are created on the first non-empty response;
                        // later responses only notify the wrapper set on the RecyclerView.
                        if (adapter == null) {
                            adapter = StudyOffLineAdapter(mContext, list)
                            wrapOnLineAdapter = WrapRecyclerAdapter(adapter!!)
                            rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter = wrapOnLineAdapter
                        } else {
                            rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }
}
