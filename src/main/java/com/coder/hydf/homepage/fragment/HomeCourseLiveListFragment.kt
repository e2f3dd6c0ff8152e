/*
 * Shows a paged list of live courses for one tab, fetched through the view model and shown through
 * a wrapped recycler adapter with pull-to-refresh and load-more. The host sets the tab with
 * loadActiveParams, then lazyLoad sends the first request and starts observing the view model's
 * live data. Pull-to-refresh, load-more and the RefreshCompanyEvent bus message each set pageNum
 * and the flags, then call getCourseLiveList. A single observer reads those flags to decide
 * whether to clear or append rows, toggle load-more and add an end-of-list footer. When no loaded
 * row has newFlage equal to 1, a RefreshTabRedPotEvent carrying this fragment's page position is
 * posted.
 */
package com.coder.hydf.homepage.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.hydf.R
import com.coder.hydf.data.Row
import com.coder.hydf.event.RefreshCompanyEvent
import com.coder.hydf.event.RefreshTabRedPotEvent
import com.coder.hydf.homepage.adapter.CourseLiveAdapter
import com.coder.hydf.view_model.HomeTabViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.dalbevik.track.HyTrackDataAPI
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeCourseLiveListFragment : BaseFragment() {


    /**
     * Inflated again each time the last page arrives; refresh removes the view held here from the
     * wrapper adapter.
     */
    private var footerView: View? = null
    private val viewModel: HomeTabViewModel by viewModel()
    /**
     * One-based page index sent with each request; refresh resets it to 1 and load-more increments
     * it before requesting.
     */
    private var pageNum = 1
    private val pageSize = 10
    private var courseClassificationId = -1
    private var mCourseLiveAdapter: CourseLiveAdapter? = null
    /**
     * Count of rows received since the last reset, compared with totalNum to disable load-more
     * once fewer than a full page remain.
     */
    private var currentCount = 0
    private var totalNum = 0
    /**
     * Set before a refresh request so the observer clears courseData and finishes the refresh
     * animation; the observer sets it back to false.
     */
    var isRefresh = false
    var isLoadMore = false
    private var wrapAdapter: WrapRecyclerAdapter? = null
    private var currentPagePos = 0
    private var showType = ""
    /**
     * The same list object is handed to CourseLiveAdapter, so changing it and calling
     * notifyDataSetChanged updates the list in place; click positions also index into it.
     */
    private val courseData: ArrayList<Row> = ArrayList()
    /**
     * Action source reported to tracking on item click; when it is empty nothing is tracked.
     */
    private var mDataFlag = ""

    /**
     * Sent with every request and in the page-view analytics event; stays 0 until loadActiveParams
     * sets it.
     */
    private var tabId = 0


    override fun initData(rootView: View) {
        // EventBus throws if a subscriber registers twice, so registration happens only when it
        // has not already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).apply {
            linearLayoutManager().itemDecoration(0, 0, 0, 12)
        }
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
            .layout.findViewById<TextView>(R.id.srl_classics_title)
            .setTextColor(resources.getColor(R.color.color_BFBFBF))
        // Restarts at page 1. finishRefresh runs right away, before any response, and the observer
        // finishes the refresh again through isRefresh. Removing the footer and zeroing
        // currentCount make the next response count from scratch.
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { refreshLayout ->
            isRefresh = true
            pageNum = 1
            viewModel.getCourseLiveList(mContext, tabId, pageNum, pageSize)
            refreshLayout.finishRefresh()
            if (wrapAdapter != null) {
                wrapAdapter!!.removeFooterView(footerView)
            }
            currentCount = 0
        }
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener { refreshlayout ->
                if (courseData.isNotEmpty() && courseData.size % pageSize == 0 && courseData.size < totalNum) {
                    isLoadMore = true
                    pageNum++
                    viewModel.getCourseLiveList(mContext, tabId, pageNum, pageSize)
                } else {
                    // Both branches, and the line after them, leave load-more disabled.
                    if (pageNum == 1) {
                        refreshlayout.setEnableLoadMore(false)
                    } else {
                        refreshlayout.setEnableLoadMore(false)
                    }
                    refreshlayout.setEnableLoadMore(false)
                }
                refreshlayout.finishLoadMore()

            }

        // Analytics errors are swallowed so they cannot stop view setup.
        try {
            val map: MutableMap<String, String> = hashMapOf()
            map["discovery_page_view_id"] = tabId.toString()
            map["discovery_page_view_terminal"] = "Android"
            "discovery_page_view".mobclickEvent(mContext, map)
        } catch (e: Exception) {
        }
    }

    /**
     * Must run before lazyLoad so the first request uses this tab; returns this so it can be
     * chained after newInstance.
     */
    fun loadActiveParams(tabId: Int, flag: String, pos: Int): HomeCourseLiveListFragment {
        this.tabId = tabId
        this.mDataFlag = flag
        this.currentPagePos = pos
        return this
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends the current page request and registers the observer that handles every response.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        viewModel.getCourseLiveList(mContext, tabId, pageNum, pageSize)
        updateData()
        setLazyLoad(true)
    }

    /**
     * An empty list posts nothing; otherwise the event is posted only when no row has newFlage
     * equal to 1.
     */
    private fun noticeTabRedPot() {
        if (courseData.isEmpty()) return
        var showRedPot = false
        for (i in 0 until courseData.size) {
            if (courseData[i].newFlage == 1) {
                showRedPot = true
            }
        }
        if (!showRedPot) {
            val event = RefreshTabRedPotEvent(currentPagePos)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Delivered on the main thread; does the same reset as pull-to-refresh, without calling
     * finishRefresh here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanyPage(event: RefreshCompanyEvent) {
        isRefresh = true
        pageNum = 1
        viewModel.getCourseLiveList(mContext, tabId, pageNum, pageSize)
        if (wrapAdapter != null) {
            wrapAdapter!!.removeFooterView(footerView)
        }
        currentCount = 0
    }

    private fun updateData() {

        // Every response from the first load, a refresh or a load-more arrives here, and the
        // progress dialog is hidden first.
        viewModel.courseLiveListLiveData.observe(this) { data ->
            hideProcessDialog()
            data?.also {
                if (data.code == 200 && data.data != null) {
                    // The empty state appears only when the response has no rows and nothing is
                    // loaded yet; an empty later page with rows already shown falls through and
                    // adds nothing.
                    if (data.data!!.rows.isEmpty() && courseData.size == 0) {
                        rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility =
                            View.VISIBLE
                        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).visibility =
                            View.GONE
                        rootView.findViewById<TextView>(R.id.tvTitle).text = "暂无内容"
                        rootView.findViewById<TextView>(R.id.tvInfo).text = ""
                        rootView.findViewById<ClassicsFooter>(R.id.footer).makeGone()
                        return@also
                    }

                    rootView.findViewById<ClassicsFooter>(R.id.footer).makeVisible()
                    // Page 1 always replaces the list, even when isRefresh is false, as on the
                    // first lazyLoad.
                    if (pageNum == 1) courseData.clear()
                    if (isRefresh) {
                        courseData.clear()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
                            .finishRefresh(true)
                        isRefresh = false
                    }
                    if (isLoadMore) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                        isLoadMore = false
                    }
                    currentCount += data.data!!.rows.size
                    totalNum = data.data!!.total
                    // With a total of 25, after page 2 currentCount is 20; 25 - 20 = 5 is below
                    // 10, so load-more is disabled.
                    if (totalNum - currentCount < pageSize) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
                            .setEnableLoadMore(false)
                    }
                    data.data!!.rows?.forEach {
                        courseData.add(it)
                    }

                    // A first page with fewer rows than pageSize means there are no further pages.
                    if (pageNum == 1 && courseData.size < pageSize) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
                            .setEnableLoadMore(false)
                    }

                    //判断请求回来的数据量和页码是否对得上
                    if (pageNum > 1 && courseData.size == totalNum) {
                        footerView = LayoutInflater.from(context).inflate(
                            R.layout.item_footer_tips,
                            rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main),
                            false
                        )
                        if (wrapAdapter != null) {
                            wrapAdapter?.addFooterView(footerView)
                        }
                    }

                    // With 20 rows of 25, this turns load-more back on even though the check at
                    // totalNum - currentCount has just turned it off.
                    if (courseData.size % pageSize == 0 && courseData.size < totalNum) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
                            .setEnableLoadMore(true)
                    }

                    if (rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility == View.VISIBLE) {
                        rootView.findViewById<LinearLayout>(R.id.llNoneData).makeGone()
                        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main)
                            .makeVisible()
                    }

                    // The first successful response creates the adapter pair around courseData;
                    // later responses only notify, because the list object is shared.
                    if (mCourseLiveAdapter == null) {
                        mCourseLiveAdapter = CourseLiveAdapter(mContext, courseData)
                        wrapAdapter = WrapRecyclerAdapter(mCourseLiveAdapter!!)
                        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main)
                            .apply {
                                adapter = wrapAdapter
                            }
                    } else {
                        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).adapter!!.notifyDataSetChanged()
                    }
                    // The click listener is set again after every response.
                    setOnItemClickEvent()
                    noticeTabRedPot()

                } else {
                    // Failed responses show their message as a toast, unless it contains either of
                    // the two phrases.
                    if (!data.msg.contains("强制退出") && !data.msg.contains("强制登出")) {
                        Toast.makeText(
                            requireActivity(),
                            data.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    private fun setOnItemClickEvent() {
        // Fast double clicks are ignored. Otherwise position indexes courseData directly, and
        // HttpConfig.h5Url plus the row's tabPath is passed to the web extension.
        wrapAdapter?.setOnItemClickListener { _, _, position, _ ->
            if (Utils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            // Tracking errors are swallowed so the page still opens.
            try {
                if (mDataFlag?.isNotEmpty()!!){
                    mDataFlag?.let { HyTrackDataAPI.getInstance().trackActionSource(it)}
                }
            } catch (e: Exception) {
            }
            (HttpConfig.h5Url + courseData[position].tabPath).web(mContext)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_homecourse_live_list_layout
    }

    companion object {
        /**
         * Takes no arguments; the tab, flag and position come from loadActiveParams.
         */
        fun newInstance(): HomeCourseLiveListFragment {
            return HomeCourseLiveListFragment()
        }
    }

}
