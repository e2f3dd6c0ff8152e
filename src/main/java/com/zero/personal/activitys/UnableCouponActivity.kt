/*
 * Shows the user's invalid coupons as a paged list with pull-to-refresh and load-more. initView
 * sends the first page request with isValid "2" and wires the listeners, which change pageNum and
 * re-request through InviteViewModel. initData observes myCouponListLiveData, appends each page to
 * mList, toggles the empty view and enables or disables load-more by comparing counts against the
 * server's total. isRefresh and isLoadMore carry which gesture started a request into the
 * observer, and the adapter is created on the first non-empty page.
 */
package com.zero.personal.activitys

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zero.personal.R
import com.zero.personal.adapter.UnableCouponAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel
import kotlinx.android.synthetic.main.activity_unable_coupon_layout.*
import okhttp3.RequestBody
import org.koin.androidx.viewmodel.ext.android.getViewModel

class UnableCouponActivity() : BaseActivity() {

    private var mAdapter: UnableCouponAdapter? = null
    private var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    /**
     * Set by the refresh listener so that the next non-empty response clears mList before
     * appending; the observer resets it.
     */
    private var isRefresh = false
    private var isLoadMore = false
    private var footerView: View? = null
    private var mList = ArrayList<Mine.CouponItemBean>()
    /**
     * Counts the items received since the last refresh, and is compared with the server total to
     * decide whether load-more stays enabled.
     */
    private var mCurrentCount = 0
    private val viewModel by lazy {
        getViewModel<InviteViewModel>()
    }
    private var map = HashMap<String, RequestBody>()
    /**
     * Shared request parameters; the listeners change only pageNum, so pageSize and isValid carry
     * over to every later request.
     */
    private var requestMap = HashMap<String, Any>()
    // 页码
    private var pageNum: Int = 1
    // 每页条数
    private var pageSize: Int = 10
    // 最大数量
    private var maxSize: Int = 10

    override fun layoutId(): Int {
        return R.layout.activity_unable_coupon_layout
    }

    override fun initView() {
        setToolsBarTitle("失效学习券")

        tvMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // 获取数据
        requestMap["pageNum"] = pageNum
        requestMap["pageSize"] = pageSize
        requestMap["isValid"] = "2"

        viewModel.requestMyCouponList(requestMap, this@UnableCouponActivity)

        val manager = LinearLayoutManager(this)
        rv_coupon.layoutManager = manager

        rv_coupon.linearLayoutManager()
                .itemDecoration(0, 10, 0, 0)

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                // Refresh restarts at page 1, but mList is cleared only when the response arrives,
                // so the old items stay visible until then.
                pageNum = 1
                requestMap["pageNum"] = pageNum

                viewModel.requestMyCouponList(requestMap, this@UnableCouponActivity)

                // This finishes the refresh gesture at once, before any response; the observer
                // calls finishRefresh(true) again when data arrives.
                refreshLayout.finishRefresh()
                // The end-of-list footer and the received count are reset so that the responses
                // from page 1 rebuild them.
                wrapOnLineAdapter?.removeFooterView(footerView)
                mCurrentCount = 0
            }
        })

        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests another page only when mList holds a whole number of full pages and
                // fewer items than total. With pageSize 10 and total 25, 10 or 20 items request
                // more and 25 does not; every other case disables load-more.
                if (mList.size > 0 && mList.size % pageSize == 0 && mList.size < maxSize) {
                    isLoadMore = true
                    pageNum++
                    requestMap["pageNum"] = pageNum
                    viewModel.requestMyCouponList(requestMap, this@UnableCouponActivity)
                } else {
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

    override fun initData() {
        viewModel.myCouponListLiveData.observe(this, Observer {
            hideProcessDialog()
            if (null != it?.data) {
                // An empty page shows the empty view and hides the list on any page, without
                // touching mList.
                if (it.data!!.list.isEmpty()) {
                    llNoneData.visibility = View.VISIBLE
                    rv_coupon.visibility = View.GONE
                    footer.makeGone()
                } else {
                    footer.makeVisible()

                    // With total 25 and pageSize 10, after two pages 25 - 20 = 5 < 10, so
                    // load-more is switched off here; the whole-page check further down turns it
                    // back on.
                    mCurrentCount += it.data!!.list.size
                    maxSize = it.data!!.total
                    if (maxSize - mCurrentCount < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                    }
                    if (isRefresh) {
                        // On refresh the old items are dropped before the new page is appended.
                        mList.clear()
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
                        isRefresh = false
                    }
                    if (isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
                        isLoadMore = false
                    }

                    for (item in it.data!!.list) {
                        mList.add(item)
                    }


                    // A short first page means there is nothing more to load.
                    if (pageNum == 1 && mList.size < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
                    }

                    // The footer tip is added when a page after the first brings mList up to
                    // total.
                    if (pageNum > 1 && mList.size == maxSize) {
                        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer_tips, rv_coupon, false)
                        wrapOnLineAdapter?.addFooterView(footerView)
                    }

                    // Re-enables load-more whenever mList is a whole number of pages below total,
                    // overriding the earlier disable; for example, 20 of 25 items.
                    if (mList.size % pageSize == 0 && mList.size < maxSize) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                    }

                    if (llNoneData.visibility == View.VISIBLE) {
                        llNoneData.makeGone()
                        rv_coupon.makeVisible()
                    }

                    // The adapter is built once with mList. Later responses change mList and only
                    // notify the wrapping adapter, which is the one set on rv_coupon.
                    if (mAdapter == null) {
                        mAdapter = UnableCouponAdapter(this, mList)
                        wrapOnLineAdapter = WrapRecyclerAdapter(mAdapter)
                        rv_coupon.adapter = wrapOnLineAdapter
                    } else {
                        rv_coupon.adapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }
}
