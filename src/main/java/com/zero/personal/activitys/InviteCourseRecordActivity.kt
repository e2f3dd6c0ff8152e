/*
 * Shows the invite-friend discount enrolment reward records as a paged list with pull-to-refresh
 * and load-more. initView sends the first-page request and installs listeners that change pageNum
 * in the shared requestMap and request again. initData observes the view model's LiveData: it
 * appends each page to courseList, creates the wrapped adapter with its header on the first
 * non-empty result, and switches the empty layout, load-more and footers. The isRefresh/isLoadMore
 * flags, currentCount, maxSize and pageNum are shared between the listeners and the observer.
 */
package com.zero.personal.activitys

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zero.personal.R
import com.zero.personal.adapter.InviteCourseAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel

import kotlinx.android.synthetic.main.activity_invite_course_record_layout.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class InviteCourseRecordActivity : BaseActivity() {
    private var mAdapter: InviteCourseAdapter? = null
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    /**
     * Running total of items received since the last refresh, set back to 0 in onRefresh, and
     * compared with maxSize to decide whether a further page exists.
     */
    private var currentCount: Int = 0
    private var footerView: View? = null
    private var smallFooterView: View? = null
    /**
     * Passed by reference to InviteCourseAdapter, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    private var courseList: ArrayList<Mine.RecordFriendItem> = ArrayList()
    private val viewModel: InviteViewModel by viewModel()
    private lateinit var headview: View
    /**
     * Reused for every request; only pageNum changes after initView.
     */
    private var requestMap = HashMap<String, Any>()
    private var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    private var pageNum: Int = 1 //第一页开始
    private val pageSize: Int = 10//每页显示条目个数
    /**
     * Until the first response sets the server total, load-more treats one page as everything, so
     * the check is courseList.size < 10.
     */
    private var maxSize: Int = pageSize//假设所有数据

    override fun layoutId(): Int {
        return R.layout.activity_invite_course_record_layout
    }

    override fun initView() {
        setToolsBarTitle("邀请好友优惠报名奖励记录")
        requestMap["posterType"] = 2;
        requestMap["pageNum"] = pageNum
        requestMap["pageSize"] = pageSize
        // The result arrives through the LiveData observed in initData, not here.
        viewModel.requestFriendRecordList(requestMap,this)
        val manager = LinearLayoutManager(this)
        val rv_invite_course = findViewById<WrapRecyclerView>(R.id.rv_invite_course)
        rv_invite_course.layoutManager = manager
        // Inflated without a parent and added as a header only when the adapter is first created.
        headview =
            layoutInflater.inflate(R.layout.item_headview_invite_course_record, null);//头部
        headview.findViewById<TextView>(R.id.tv_user_info_title).paint.setFakeBoldText(true)
        headview.findViewById<TextView>(R.id.tv_create_company_title).paint.setFakeBoldText(true)
        headview.findViewById<TextView>(R.id.tv_time_title).paint.setFakeBoldText(true)
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Tells the observer to clear courseList before it appends the new first page.
                isRefresh = true;
                //刷新 重置参数
                pageNum = 1//第一页开始
                requestMap["pageNum"] = pageNum
                viewModel.requestFriendRecordList(requestMap,this@InviteCourseRecordActivity)
                // Ends the refresh animation at once, without waiting for the response; the
                // observer ends it again on success.
                refreshLayout.finishRefresh()
                //第一次。刷新时 移除已经存在的 尾布局footerView
                wrapOnLineAdapter?.removeFooterView(footerView)
                currentCount = 0
            }
        })
        val refreshLoadMore = findViewById<SmartRefreshLayout>(R.id.refresh)
        //上啦加载更多
        refreshLoadMore.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the next page only when the list is non-empty, its size is a whole
                // number of pages, and it is below the total; with a total of 25, 20 items request
                // page 3, while 25 items fail 25 % 10 == 0 and stop.
                if (courseList.size > 0 && courseList.size % pageSize == 0 && courseList.size < maxSize) {
                    isLoadMore = true;
                    pageNum += 1
                    //下一页的接口请求参数
                    requestMap["pageNum"] = pageNum
                    viewModel.requestFriendRecordList(requestMap, this@InviteCourseRecordActivity)
                } else {
                    //没有更多的时候
                    if (pageNum == 1)
                        // Every branch disables load-more.
                        refreshLayout.setEnableLoadMore(false)
                    else
                        refreshLayout.setEnableLoadMore(false)
                    //没有更多的数据了 把加载更多这个功能禁用
                    refreshLayout.setEnableLoadMore(false)
                }
                // Runs whether or not a request was sent.
                refreshLayout.finishLoadMore()
            }

        })
    }

    override fun initData() {
        viewModel.inviteFriendRecordListLiveData.observe(this, Observer {
            hideProcessDialog()
            // A null result or null data is ignored after the progress dialog is hidden.
            if (it?.data == null) return@Observer
            // Any empty page, whatever pageNum is, swaps the list for the empty layout.
            if( it.data!!.list.isEmpty()) {
                llNoneData.visibility = View.VISIBLE//无数据为空布局
                rv_invite_course.visibility = View.GONE//rv
                footer.makeGone()
            } else{
                footer.makeVisible()
                currentCount += it.data!!.list.size
                maxSize = it.data!!.total //总条目数
                // With a total of 25 and 20 received, 5 < 10 disables load-more here, but the
                // check further down turns it back on.
                if (maxSize - currentCount < pageSize) {
                    refresh.setEnableLoadMore(false)
                }
                // Clearing only once new data has arrived keeps the old rows visible while a
                // refresh is pending.
                if (isRefresh) {
                    //请求到数据后
                    courseList.clear()
                    refresh.finishRefresh(true)
                    isRefresh = false
                }
                if (isLoadMore) {
                    //请求到数据后
                    refresh.finishLoadMore(true)
                    isLoadMore = false
                }
                //传递过来的返回结果 data 人
                for (item in it.data!!.list) {
                    courseList.add(item)
                }
                // The first non-empty result builds the adapters; later results only notify.
                if (mAdapter == null) {
                    mAdapter = InviteCourseAdapter(this, courseList)
                    wrapOnLineAdapter = WrapRecyclerAdapter(mAdapter)
                    rv_invite_course.adapter = wrapOnLineAdapter;//使用wrapRecyclerAdapter
                    //头部
                    wrapOnLineAdapter?.addHeaderView(headview)
                } else {
                    // Goes through the wrap adapter, so header and footer positions are counted as
                    // well.
                    rv_invite_course.adapter!!.notifyDataSetChanged()
                }
                //已经是第一页，不满一页时，不允许加载更多
                if (pageNum == 1 && courseList.size < pageSize) {
                    refresh.setEnableLoadMore(false)
                    if (footerView != null) {
                        wrapOnLineAdapter?.removeFooterView(footerView)
                    }
                    if (smallFooterView != null) {
                        wrapOnLineAdapter?.removeFooterView(smallFooterView)
                    }
                    val inflater = LayoutInflater.from(this)
                    smallFooterView = inflater.inflate(
                        R.layout.item_footer_corner_invite,
                        rv_invite_course, false
                    )
                    wrapOnLineAdapter?.addFooterView(smallFooterView)
                }
                // Only after a later page brings the list to exactly the total, e.g. 25 == 25, is
                // the tips footer added.
                if (pageNum > 1 && courseList.size == maxSize) {
                    //添加footerView
                    val inflater = LayoutInflater.from(this)
                    footerView = inflater.inflate(
                        R.layout.item_footer_tips,
                        rv_invite_course, false
                    )
                    wrapOnLineAdapter?.addFooterView(footerView)
                }
                //每一页满了
                if (courseList.size % pageSize == 0 && courseList.size < maxSize) {
                    refresh.setEnableLoadMore(true)
                }
                // Brings the list back if an earlier empty result hid it.
                if (llNoneData.visibility == View.VISIBLE) {
                    llNoneData.makeGone()
                    rv_invite_course.makeVisible()
                }
            }
        })

    }
}
