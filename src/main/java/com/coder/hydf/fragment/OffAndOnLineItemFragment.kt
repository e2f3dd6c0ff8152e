/*
 * Shows one category of courses as a paged list with pull-to-refresh and load-more. The list is an
 * offline or online course list depending on showType. lazyLoad fills the request parameters and
 * sends the first request. It also registers the single observer that handles every response. The
 * refresh and load-more listeners only change pageNum and flags before asking the ViewModel again;
 * the observer then merges each page into courseData, toggles load-more, adds the end footer and
 * builds or refreshes the adapter.
 */
package com.coder.hydf.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.adapter.OnLineAdapter
import com.coder.hydf.buycourse.adapter.BuyCourseOffLineAdapter
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.item_off_line_temp.*
import kotlinx.android.synthetic.main.item_off_line_temp.view.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class OffAndOnLineItemFragment : BaseFragment() {
    /**
     * Request parameters reused for every call: lazyLoad sets all four keys, while refresh and
     * load-more only overwrite pageNum, so showType and the classification id carry over
     * unchanged.
     */
    private var mapData: HashMap<String, Any> = hashMapOf()
    /**
     * Lazy so the ViewModel is resolved on first access through the viewModel property declared at
     * the end of the class, not at construction.
     */
    private val viewModelDelegate = lazy { getViewModel<OffAndOnLineViewModel>() }
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Number of items received since the last refresh; onRefresh resets it to 0, and the observer
     * adds each page's size to it.
     */
    private var currentCount = 0
    /**
     * Server-reported total from the latest successful response; load-more compares against it.
     */
    private var totalNum = 0
    private var courseClassificationId = -1
    private var showType="" //1线下课，2线上课


    //是否是上拉加载或者刷新
    var isRefresh = false
    /**
     * Both flags are set by the listeners and read and cleared by the observer, which uses them to
     * decide whether to clear the list and which finish call to make.
     */
    var isLoadMore = false

    /**
     * Inflated once the last page has arrived; onRefresh removes it again from the wrapping
     * adapter.
     */
    private var footerView: View? = null
    private var offLineAdapter: BuyCourseOffLineAdapter? = null
    private var onLineAdapter: OnLineAdapter? = null
    private var wrapOnLineAdapter: WrapRecyclerAdapter? = null

    /**
     * Every page received since the last refresh, in arrival order; the same list is handed to
     * whichever adapter is created.
     */
    private val courseData = arrayListOf<OffLineCourse.CourseDataX>()

    companion object {
        fun newInstance() = OffAndOnLineItemFragment()
    }

    override fun layoutId(): Int {
        return R.layout.item_off_line_temp
    }

    override fun initData(rootView: View) {

        rootView.rv_buy_course_main.linearLayoutManager().itemDecoration(top = 12)

        rootView.refresh.layout.findViewById<TextView>(1)
            .setTextColor(resources.getColor(R.color.color_BFBFBF))
        //刷新
        rootView.refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 is requested again; the old items are only cleared when the response
                // arrives and the observer sees isRefresh.
                isRefresh = true
                pageNum = 1
                mapData["pageNum"] = pageNum
                viewModel.goodsData(mapData, mContext)
                refreshLayout.finishRefresh()
                wrapOnLineAdapter?.removeFooterView(footerView)
                currentCount = 0
            }
        })

        //加载更多
        rootView.refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // Only asks for another page when the list holds whole pages and is still short of
                // the total; with pageSize 10 and total 25, sizes 10 and 20 request a page, while
                // 25 does not.
                if (courseData.size > 0 && courseData.size % pageSize == 0 && courseData.size < totalNum) {
                    isLoadMore = true
                    pageNum++
                    mapData["pageNum"] = pageNum
                    viewModel.goodsData(mapData, mContext)
                } else {
                    // Every branch here disables load-more, so a short or complete list stops
                    // further requests.
                    if (pageNum == 1) {
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                    refreshLayout.setEnableLoadMore(false)
                }
                refreshLayout.finishLoadMore()
            }
        })

    }

    /**
     * Chainable setter that returns this fragment; its values reach the request only through
     * lazyLoad, so it has to be called before that runs.
     */
    fun courseClassificationId(courseClassificationId: Int, showType: String): OffAndOnLineItemFragment {
        this.courseClassificationId = courseClassificationId
        this.showType=showType
        return this
    }

    /**
     * Fills all parameters, shows the progress dialog and sends the first request before
     * observing, then marks the lazy load as done.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        mapData["pageNum"] = pageNum
        mapData["pageSize"] = pageSize
        mapData["showType"] = showType
        mapData["courseClassificationId"] = courseClassificationId
        showProcessDialog()
        viewModel.goodsData(mapData, mContext)
        updateData()
        setLazyLoad(true)
    }

    private fun updateData() {
        viewModel.offLineCourseData.observe(this, Observer {

            hideProcessDialog()

            it?.let {
                if (it.code == 200 && it.data != null) {
                    // The empty state is shown only when this page is empty and nothing was loaded
                    // before, so an empty later page keeps the existing list.
                    if (it.data!!.list.isEmpty() && courseData.size == 0) {
                        rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
                        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.tvTitle).text = "暂无课程"
                        rootView.findViewById<TextView>(R.id.tvInfo).text = ""
                        rootView.findViewById<ClassicsFooter>(R.id.footer).makeGone()
                    } else {
                        rootView.findViewById<ClassicsFooter>(R.id.footer).makeVisible()
                        // Clearing here rather than in onRefresh keeps the old rows visible until
                        // the new page 1 arrives.
                        if (isRefresh) {
                            courseData.clear()
                            refresh.finishRefresh(true)
                            isRefresh = false
                        }

                        if (isLoadMore) {
                            refresh.finishLoadMore(true)
                            isLoadMore = false
                        }

                        currentCount += it.data!!.list.size
                        totalNum = it.data!!.total

                        // With total 25, after two pages currentCount is 20 and 25 − 20 = 5 < 10
                        // disables load-more; the check at the later size test re-enables it
                        // because 20 is a whole page count below 25.
                        if (totalNum - currentCount < pageSize) {
                            refresh.setEnableLoadMore(false)
                        }

                        viewModel.offLineCourseData.value?.data?.list?.forEach {
                            courseData.add(it)
                        }

                        // A first page shorter than pageSize means there is nothing more to load.
                        if (pageNum == 1 && courseData.size < pageSize) {
                            refresh.setEnableLoadMore(false)
                        }

                        // The end-of-list footer is added only after paging, when the accumulated
                        // items equal the total.
                        if (pageNum > 1 && courseData.size == totalNum) {
                            footerView =
                                    LayoutInflater.from(context)
                                        .inflate(
                                            R.layout.item_footer_tips,
                                            rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main),
                                            false
                                        )
                            wrapOnLineAdapter?.addFooterView(footerView)
                        }

                        if (courseData.size % pageSize == 0 && courseData.size < totalNum) {
                            refresh.setEnableLoadMore(true)
                        }

                        if (rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility == View.VISIBLE) {
                            rootView.findViewById<LinearLayout>(R.id.llNoneData).makeGone()
                            rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).makeVisible()
                        }


                        // The adapter is built on the first non-empty response: OnLineAdapter when
                        // showType is "2", BuyCourseOffLineAdapter otherwise. Either one is
                        // wrapped in WrapRecyclerAdapter so footers can be attached. Later
                        // responses just notify the adapter already set.
                        if (offLineAdapter == null && onLineAdapter == null) {
                            if(showType=="2"){
                                onLineAdapter =
                                    OnLineAdapter(mContext, courseData)
                                wrapOnLineAdapter =
                                    WrapRecyclerAdapter(onLineAdapter)
                                rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).adapter =
                                    wrapOnLineAdapter
                            }else{
                                offLineAdapter =
                                    BuyCourseOffLineAdapter(mContext, courseData)
                                wrapOnLineAdapter =
                                    WrapRecyclerAdapter(offLineAdapter)
                                rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).adapter =
                                    wrapOnLineAdapter
                            }

                        } else {
                            rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main)
                                .adapter!!.notifyDataSetChanged()
                        }
                    }

                } else {
                    // Failed responses show their message as a toast, except messages containing
                    // either of the two phrases checked here.
                    if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                        Toast.makeText(
                            requireActivity(),
                            it.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })
    }

    private val viewModel by viewModelDelegate
}
