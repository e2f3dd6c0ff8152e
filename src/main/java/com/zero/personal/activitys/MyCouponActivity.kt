/*
 * Shows the user's valid coupons as a paged list, ten per page, requested through InviteViewModel
 * and appended to couponList as the observed LiveData delivers each page. initView sends the first
 * request and wires up tapping, pull-to-refresh and load-more. The refresh and load-more handlers
 * set isRefresh or isLoadMore and change pageNum before requesting a page. The observer in
 * initData then clears or extends the list, creates the wrapping adapter once, and picks which
 * footer to show. The page counters, both flags and both footer views are state shared between the
 * handlers and the observer, so a handler must set its flag before the response arrives.
 */
package com.zero.personal.activitys

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.R
import com.zero.personal.adapter.MyCouponAbleAdapter
import com.zero.personal.data.Mine
import com.zero.personal.view_model.InviteViewModel
import kotlinx.android.synthetic.main.activity_my_coupon_layout.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 我的学习券
 * 我的优惠券
 * */
class MyCouponActivity : BaseActivity() {

    /**
     * This layout supplies rv_coupon, refresh, footer and llNoneData, which the code below refers
     * to directly.
     */
    override fun layoutId(): Int {
        return R.layout.activity_my_coupon_layout
    }

    /**
     * Created on the first non-empty response and reused after that; wrapOnLineAdapter wraps it so
     * footer views can be attached.
     */
    private var mAdapter: MyCouponAbleAdapter? = null

    private var wrapOnLineAdapter: WrapRecyclerAdapter? = null

    /**
     * footerView is the footer added once later pages reach the total, and smallFooterView is the
     * one added when the first page is short; each is removed before a new one is inflated.
     */
    private var footerView: View? = null
    private var smallFooterView: View? = null

    /**
     * The adapter holds this same list instance, so items appended here appear after
     * notifyDataSetChanged.
     */
    private var couponList: MutableList<Mine.CouponItemBean> = ArrayList()

    private val viewModel: InviteViewModel by viewModel()

    private var requestMap: HashMap<String, Any> = HashMap()
    private var pageNum: Int = 1 // 当前页
    private val pageSize: Int = 10  // 每页条数
    /**
     * Sums the sizes of the pages received since the last refresh; maxSize is overwritten with
     * total from each response.
     */
    private var currentCount: Int = 0 //当前返回的总数据量
    private var maxSize: Int = 10// 总数据量
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false

    override fun initView() {
        setToolsBarTitle("我的学习券")
        setToolsBarRightTitle("查看失效券")
        getTvToolbarRightTitle()?.setOnClickListener {
            ARouter.getInstance()
                .build("/personalLibrary/UnableCouponActivity")
                .navigation()
        }
        setToolsBarRightTitleColor(R.color.color_CCCCCC, true)

        // The same map is sent with every request; only pageNum changes afterwards.
        requestMap["pageNum"] = pageNum
        requestMap["pageSize"] = pageSize
        requestMap["isValid"] = "1" //是否有效
        viewModel.requestMyCouponList(requestMap, this)

        rv_coupon.linearLayoutManager().itemDecoration(top = 10)
        rv_coupon.layoutManager = LinearLayoutManager(this)

        rv_coupon?.setOnItemClickListener { rv, item, position, viewType ->
            val couponListBean = couponList[position]
            // Tapping a coupon with a negative canUse does nothing.
            if (couponListBean.canUse < 0) {
                return@setOnItemClickListener
            }


            // A discountTips of 0 opens the all-platform detail screen and any other value opens
            // the single-item one; both pass couponId and ocuId.
            if (couponListBean.discountTips == 0) {
                ARouter.getInstance()
                    .build("/personalLibrary/CouponAllPlatformDetailActivity")
                    .withInt("couponId", couponListBean.couponId)
                    .withLong("ocuId", couponListBean.ocuId)
                    .navigation()  //全平台优惠券
            } else {
                ARouter.getInstance()
                    .build("/personalLibrary/CouponDetailActivity")
                    .withInt("couponId", couponListBean.couponId)
                    .withLong("ocuId", couponListBean.ocuId)
                    .navigation()  //单品优惠券
            }

        }

        this.refresh.setOnRefreshListener {
            // isRefresh makes the observer clear couponList before it adds the new first page, and
            // resetting currentCount restarts the count.
            isRefresh = true
            pageNum = 1
            requestMap["pageNum"] = pageNum
            viewModel.requestMyCouponList(requestMap, this)
            it.finishRefresh()
            wrapOnLineAdapter?.removeFooterView(footerView)
            currentCount = 0

        }

        this.refresh.setOnLoadMoreListener {
            // A page is requested only when the list is non-empty, holds whole pages and is below
            // the total. For example, 20 items with a total of 35 requests page 3, while 25 items,
            // or 35 of 35, turns load-more off.
            if (couponList.size > 0 && couponList.size % pageSize == 0 && couponList.size < maxSize) {
                isLoadMore = true
                pageNum = pageNum.inc()
                requestMap["pageNum"] = pageNum
                viewModel.requestMyCouponList(requestMap, this)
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

    override fun initData() {
        viewModel.myCouponListLiveData.observe(this, Observer {
            hideProcessDialog()
            if (it?.data != null) {

                // An empty page only switches to the empty-state view and leaves couponList
                // unchanged.
                if (it.data!!.list.isEmpty()) {
                    llNoneData.visibility = View.VISIBLE
                    rv_coupon.visibility = View.GONE
                    footer.makeGone()
                } else {

                    footer.makeVisible()
                    currentCount = currentCount + it.data!!.list.size
                    maxSize = it.data!!.total

                    // For a total of 25, this disables load-more once currentCount reaches 20. The
                    // check further down then sees 20 items, a whole multiple of pageSize below
                    // 25, and enables it again.
                    if (maxSize - currentCount < pageSize) {
                        this.refresh.setEnableLoadMore(false)
                    }

                    if (isRefresh) {

                        couponList.clear()

                        this.refresh.finishRefresh(true)

                        isRefresh = false
                    }

                    if (isLoadMore) {
                        this.refresh.finishLoadMore(true)

                        isLoadMore = false
                    }

                    for (item in it.data!!.list) {
                        couponList.add(item)
                    }

                    // The adapters are built only once; later responses change couponList and
                    // refresh the adapter already set on rv_coupon.
                    if (mAdapter == null) {
                        mAdapter = MyCouponAbleAdapter(this, couponList)
                        wrapOnLineAdapter = WrapRecyclerAdapter(mAdapter!!)

                        rv_coupon.adapter = wrapOnLineAdapter
                    } else {
                        rv_coupon.adapter!!.notifyDataSetChanged()
                    }


                    // 当前为第一页数据且数据量小于pageSize，此时footerView为小footerView
                    if (pageNum == 1 && couponList.size < pageSize) {
                        // Both footers are removed first so that a refreshed short first page ends
                        // up with a single footer, for example when 4 items come back.
                        this.refresh.setEnableLoadMore(false)
                        if (footerView != null) {
                            wrapOnLineAdapter?.removeFooterView(footerView)
                        }
                        if (smallFooterView != null) {
                            wrapOnLineAdapter?.removeFooterView(smallFooterView)
                        }
                        smallFooterView =
                            LayoutInflater.from(this).inflate(
                                R.layout.item_footer_coupon, rv_coupon, false
                            )
                        wrapOnLineAdapter?.addFooterView(smallFooterView)

                    }

                    // 当前为第一页以外数据且数据量等于总数据量，此时footerView为大footerView
                    if (pageNum > 1 && couponList.size == maxSize) {
                        // For a total of 20, couponList reaches 20 after page 2, so the small
                        // footer is swapped for the tips footer.
                        if (smallFooterView != null) {
                            wrapOnLineAdapter?.removeFooterView(smallFooterView)
                        }

                        footerView =
                            LayoutInflater.from(this).inflate(
                                R.layout.item_footer_tips, rv_coupon, false
                            )
                        wrapOnLineAdapter?.addFooterView(
                            footerView
                        )


                    }

                    // Load-more stays on while the list holds whole pages and is still below the
                    // total.
                    if (couponList.size % pageSize == 0 && couponList.size < maxSize) {
                        this.refresh.setEnableLoadMore(true)
                    }
                    // Brings the list back when an earlier response had been empty.
                    if (llNoneData.visibility == View.VISIBLE) {
                        llNoneData.makeGone()
                        rv_coupon.makeVisible()
                    }
                }
            }

        })
    }


}
