/*
 * Shows a paged list of invite-friend reward records in a WrapRecyclerView with a bold header row,
 * pull-to-refresh and load-more. initView sends the first request and sets up listeners that
 * rewrite the page number in requestMap and raise the isRefresh or isLoadMore flags. The LiveData
 * observer in initData appends each page to friendsList, which the adapter shares, and uses those
 * flags to clear the list or finish the refresh and load-more states. The response total becomes
 * maxSize, which decides whether load-more stays enabled and which footer is shown; an empty page
 * shows llNoneData instead of the list.
 */
package com.zero.personal.activitys

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.zero.personal.R
import com.zero.personal.adapter.InviteFriendAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel

import kotlinx.android.synthetic.main.activity_invite_friend_record_layout.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class InviteFriendRecordActivity :BaseActivity() {
    private var friendsList = arrayListOf<Mine.RecordFriendItem>()
    private val viewModel by lazy { getViewModel<InviteViewModel>() }
    /**
     * The same map is sent with every request and only "pageNum" is rewritten, so posterType stays
     * 1 and the requested page size stays 10, matching pageSize.
     */
    private var requestMap = hashMapOf<String,Any>("posterType" to 1,"pageNum" to 1,"pageSize" to 10)
    private var pageNum = 1
    private val pageSize =10
    private var isRefresh = false
    private var isLoadMore = false
    /**
     * Holds pageSize until the first non-empty response replaces it with the server total; the
     * load-more check compares the list size against it.
     */
    private var maxSize = pageSize
    /**
     * Running count of the items received since the last refresh, compared with maxSize to decide
     * when no full page remains.
     */
    private var currentCount:Int=0
    private var footerView:View?=null
    private var smallFooterView:View?=null

    /**
     * Inflated in initView and attached as the header when the first non-empty page arrives, so
     * initView must run before the observer delivers data.
     */
    private lateinit var headview: View
    private var mAdapter : InviteFriendAdapter?=  null
    private var  wrapOnLineAdapter:WrapRecyclerAdapter?=null


    override fun layoutId() = R.layout.activity_invite_friend_record_layout

    override fun initView() {
        setToolsBarTitle("赠送好友学习礼包奖励记录")
        // Requests page 1 using the initial map values.
        viewModel.requestFriendRecordList(requestMap,this)


        val layoutManager = LinearLayoutManager(this)
        val  courseListView = findViewById<WrapRecyclerView>(R.id.rv_invite_friend)
        courseListView.layoutManager = layoutManager
        headview = layoutInflater.inflate(R.layout.item_headview_invite_friend_record, null)


        headview.findViewById<TextView>(R.id.tv_user_info_title).paint.isFakeBoldText = true
        headview.findViewById<TextView>(R.id.tv_create_company_title).paint.isFakeBoldText = true
        headview.findViewById<TextView>(R.id.tv_time_title).paint.isFakeBoldText = true

        //下拉刷新
        refresh.setOnRefreshListener {
            isRefresh = true
            pageNum =1
            requestMap["pageNum"] = pageNum
            viewModel.requestFriendRecordList(requestMap,this@InviteFriendRecordActivity)
            it.finishRefresh()
            // Drops the end-of-list tips footer, because the list restarts from page 1.
            wrapOnLineAdapter?.removeFooterView(footerView)

            currentCount =0
        }
        // 上拉加载更多
        refresh.setOnLoadMoreListener {
            // Loads more only when the list is non-empty, holds whole pages and is below the
            // total. For example, 20 items with a total of 35 requests page 3, while 25 items
            // means the last page was short, so nothing is requested.
            if(friendsList.size>0&&friendsList.size %pageSize==0&&friendsList.size<maxSize){
                isLoadMore = true
                pageNum++
                requestMap["pageNum"] = pageNum
                viewModel.requestFriendRecordList(requestMap,this@InviteFriendRecordActivity)
            }else{
                if (pageNum == 1) {
                    refresh.setEnableLoadMore(false)
                } else {
                    refresh.setEnableLoadMore(false)
                }


                // Load-more stays off until the observer turns it back on with the check near the
                // end of the data handler.
                refresh.setEnableLoadMore(false)
            }
            // Ends the load-more animation straight away, whether or not a request was sent.
            it.finishLoadMore()

        }

    }

    override fun initData() {
        viewModel.inviteFriendRecordListLiveData.observe(this){
            hideProcessDialog()
            val courseListView = findViewById<WrapRecyclerView>(R.id.rv_invite_friend)
            it?.data?.apply {
                if (list.isNotEmpty()){
                    footer.makeVisible()
                    currentCount += list.size
                    maxSize= this.total
                    // For example, with a total of 25, after two pages currentCount is 20, and 25
                    // - 20 = 5 is less than 10, so load-more is disabled.
                    if(maxSize-currentCount<pageSize){
                        refresh.setEnableLoadMore(false)
                    }
                    if (isRefresh) {
                        // On a refresh the old rows are removed before the new first page is
                        // appended.
                        friendsList.clear()
                        refresh.finishRefresh(true)
                        isRefresh = false

                    }
                    if (isLoadMore) {
                        refresh.finishLoadMore(true)
                        isLoadMore = false
                    }
                    list.forEach {
                        friendsList.add(it)
                    }

                    // The adapter is created once around friendsList, so later pages only need a
                    // notify because the adapter sees the same list.
                    if( mAdapter == null ){
                        mAdapter = InviteFriendAdapter(this@InviteFriendRecordActivity, friendsList)
                        wrapOnLineAdapter = WrapRecyclerAdapter(mAdapter!!)
                        courseListView.adapter = wrapOnLineAdapter
                        wrapOnLineAdapter?.addHeaderView(headview)

                    } else {
                        courseListView.adapter?.notifyDataSetChanged()
                    }
                    //第一页就没加载满
                    if ( pageNum == 1 && friendsList.size<pageSize ){
                        refresh.setEnableLoadMore(false)
                        footerView?.let{
                            wrapOnLineAdapter?.removeFooterView(it)
                        }
                        smallFooterView?.let{
                            wrapOnLineAdapter?.removeFooterView(it)
                        }
                        smallFooterView =
                            LayoutInflater.from(this@InviteFriendRecordActivity).inflate(
                                R.layout.item_footer_corner_invite,
                                courseListView, false
                            )
                        wrapOnLineAdapter?.addFooterView(smallFooterView)

                    }

                    //加载更多 达到最大数，直接设置为提示，到底
                    if ( pageNum > 1 && friendsList.size == maxSize) {

                        if(smallFooterView!=null){
                            wrapOnLineAdapter?.removeFooterView(smallFooterView)
                        }
                        footerView = LayoutInflater.from(this@InviteFriendRecordActivity).inflate(
                            R.layout.item_footer_tips,
                            courseListView, false
                        )
                        wrapOnLineAdapter?.addFooterView(footerView)
                    }
                    // Turns load-more back on when the list holds whole pages and more rows remain
                    // on the server.
                    if(friendsList.size%pageSize==0&&friendsList.size<maxSize) {
                        refresh.setEnableLoadMore(true)
                    }
                    // Brings the list back if an earlier empty response had hidden it.
                    if(llNoneData.visibility == View.VISIBLE){
                        llNoneData.makeGone()
                        courseListView.makeVisible()
                    }
                }else{
                    // An empty page hides the list and its footer and shows the empty-state view
                    // instead.
                    llNoneData.visibility = View.VISIBLE
                    courseListView.visibility = View.GONE
                    footer.makeGone()
                }
            }
        }
    }
}
