/*
 * Shows the course goods of one classification in a list, with an optional subject cover image.
 * The creator passes the classification id and cover URL through courseClassificationId(...).
 * initData configures the list and registers a LiveData observer. Each onResume then asks the view
 * model for the list, with isRefresh set. The observer either shows the empty state or appends the
 * returned items to courseData, which the item adapter shares, then decides whether load-more
 * stays enabled and attaches the cover header and item clicks.
 */
package com.coder.hydf.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.hydf.R
import com.coder.hydf.adapter.BuyCourseRightItemAdapter
import com.coder.hydf.data.CourseGoodsBean
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import kotlinx.android.synthetic.main.fragment_buy_course_right_list.*
import kotlinx.android.synthetic.main.fragment_buy_course_right_list.view.*
import org.jetbrains.anko.support.v4.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment that lists the purchasable courses of the classification set through
 * courseClassificationId(...).
 */
class BuyCourseItemFragment : BaseFragment() {

    companion object {
        fun newInstance(): BuyCourseItemFragment {
            return BuyCourseItemFragment()
        }
    }

    /**
     * Injected lazily by Koin; its buyCourseGoodsListLiveData feeds the observer registered in
     * updateData.
     */
    val viewModel: OffAndOnLineViewModel by viewModel()

    /**
     * Running total of the item counts in every successful non-empty response, compared with
     * totalNum to decide on load-more.
     */
    var currentCount = 0
    var totalNum = 0
    var pageNum = 1
    /**
     * Sent as the request page size and also used in each load-more check in the observer.
     */
    val pageSize = 999

    //课程id
    var courseClassificationId: Long = 0


    /**
     * Set on every resume so the next successful response clears courseData before appending, then
     * reset to false.
     */
    var isRefresh = false

    var isLoadMore = false

    /**
     * The adapter holds this same list instance, so clearing or adding here shows up after
     * notifyDataSetChanged.
     */
    val courseData = ArrayList<CourseGoodsBean>()
    var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    var mBuyCourseRightItemAdapter: BuyCourseRightItemAdapter? = null

    private var headView: View? = null
    private var footerView: View? = null
    private var subjectCoverUrl = "" //专题图封面url
    private var ivCover: ImageView? = null

    override fun layoutId(): Int {
        return R.layout.fragment_buy_course_right_list
    }

    override fun initData(rootView: View) {
        rootView.rv_buy_course_main.linearLayoutManager().itemDecoration(bottom = 1)
        // A zero change duration stops notifyDataSetChanged from animating changed rows.
        rootView.rv_buy_course_main.itemAnimator!!.apply {
            changeDuration = 0
        }
        //隐藏刷新的顶部
        rootView.refresh.layout.findViewById<TextView>(1).setTextColor(
            resources.getColor(
                R.color.color_BFBFBF
            )
        )
        // Pull-down refresh is off; the list reloads through onResume instead.
        rootView.refresh.setEnableRefresh(false)

        // The observer is registered once here, bound to this fragment's lifecycle.
        updateData()

    }

    /**
     * Returns this so it can be chained after newInstance(); the id and URL must be set before the
     * fragment resumes, because onResume sends the id.
     */
    fun courseClassificationId(
        courseClassificationId: Long,
        subjectCoverUrl: String
    ): BuyCourseItemFragment {
        this.courseClassificationId = courseClassificationId
        this.subjectCoverUrl = subjectCoverUrl
        return this
    }

    override fun onResume() {
        super.onResume()
        isRefresh = true
        // Every resume fetches page pageNum again with pageSize items.
        viewModel.getBuyCourseGoodsList(
            mContext,
            courseClassificationId, pageNum, pageSize
        )

    }

    override fun lazyLoad() {
        super.lazyLoad()
        setLazyLoad(true)
    }

    private fun updateData() {
        viewModel.buyCourseGoodsListLiveData.observe(this, androidx.lifecycle.Observer {
            rootView.progressBar.makeGone()

            // Only a 200 code with non-null data counts as success; any other non-null response
            // goes to the message branch at the end.
            if (it != null && it.code == 200 && it?.data != null) {

                // A null list shows the empty state and returns early, so no adapter, header or
                // item clicks are set up.
                if (it.data!!.list == null) {
                    //无数据
                    rootView.llNoneData.visibility = View.VISIBLE
                    rootView.rv_buy_course_main.visibility = View.GONE
                    rootView.tvTitle.text = "暂无课程"
                    rootView.tvInfo.text = ""
                    rootView.footer.makeGone()
                    if (subjectCoverUrl.isNotEmpty()) {
                        rootView.ll_buy_cover_layout.makeVisible()
                        rootView.iv_cover.load(subjectCoverUrl)
                        CornerUtil.clipViewCornerByDp(
                            rootView.iv_cover,
                            ScreenUtils.dp2px(4f).toFloat()
                        )
                    }
                    rootView.iv_cover?.setOnClickListener {

                        (HttpConfig.h5Url + "/subjectDetail?id=$courseClassificationId").web(mContext)

                    }

                    return@Observer
                }


                // An empty list shows the empty state only when nothing has been collected yet; an
                // empty page that arrives after earlier items goes to the else branch and keeps
                // them.
                if (it?.data!!.list?.isEmpty() == true && courseData.size == 0) {
                    rootView.llNoneData.visibility = View.VISIBLE
                    rootView.rv_buy_course_main.visibility = View.GONE
                    rootView.tvTitle.text = "暂无课程"
                    rootView.tvInfo.text = ""
                    rootView.footer.makeGone()
                    if (subjectCoverUrl.isNotEmpty()) {
                        rootView.ll_buy_cover_layout.makeVisible()
                        rootView.iv_cover.load(subjectCoverUrl)
                        CornerUtil.clipViewCornerByDp(
                            rootView.iv_cover,
                            ScreenUtils.dp2px(4f).toFloat()
                        )
                    }
                    rootView.iv_cover?.setOnClickListener {

                        (HttpConfig.h5Url + "/subjectDetail?id=$courseClassificationId").web(mContext)

                    }
                } else {
                    rootView.footer.makeVisible()

                    if (isRefresh) {
                        courseData.clear()

                        refresh.finishRefresh(true)
                        isRefresh = false
                    }
                    if (isLoadMore) {
                        refresh.finishLoadMore(true)
                        isLoadMore = false
                    }

                    // Example: a first response with 5 items and total 5 gives currentCount 5, and
                    // 5 − 5 = 0 < 999, so load-more is turned off.
                    currentCount = currentCount.plus(
                        it.data?.list!!.size
                    )
                    totalNum = it?.data?.total!!

                    if (totalNum - currentCount < pageSize) {
                        refresh.setEnableLoadMore(false)
                    }

                    // Appends the items from the LiveData's current value, which is the response
                    // this observer call received.
                    viewModel.buyCourseGoodsListLiveData.value?.data?.list?.forEach {
                        courseData.add(it)
                    }

                    // A first page with fewer than pageSize items, for example 5 < 999, means
                    // nothing is left to load.
                    if (pageNum == 1 && courseData.size < pageSize) {
                        refresh.setEnableLoadMore(false)
                    }

                    // Load-more comes back on only when courseData is an exact multiple of
                    // pageSize and still below the total, for example 999 items out of 1500.
                    if (courseData.size % pageSize == 0 && courseData.size < totalNum) {
                        refresh.setEnableLoadMore(true)
                    }

                    if (rootView.llNoneData.visibility == View.VISIBLE) {
                        rootView.llNoneData.makeGone()
                        rootView.rv_buy_course_main.makeVisible()
                    }

                    // The wrapping adapter is built on the first successful response; later
                    // responses only notify it, because the item adapter already shares
                    // courseData.
                    if (mBuyCourseRightItemAdapter == null) {
                        mBuyCourseRightItemAdapter =
                            BuyCourseRightItemAdapter(mContext, courseData)
                        wrapOnLineAdapter = WrapRecyclerAdapter(mBuyCourseRightItemAdapter)
                        rootView.rv_buy_course_main.adapter = wrapOnLineAdapter
                    } else {
                        rootView.rv_buy_course_main.adapter!!.notifyDataSetChanged()
                    }

                    // This runs on every successful response, but the ivCover check inside adds
                    // the header only once.
                    showHeadCoverImg()
                    setOnItemClickListener()
                }


            } else if (it != null) {
                // Failure messages are shown as a toast, except those that contain either of the
                // two forced-logout phrases.
                if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                    toast(it.msg)
                }
            }
        })
    }

    fun showHeadCoverImg() {
        // Needs a non-empty cover URL; because ivCover is set on the first call, the header is
        // inflated and added at most once per fragment instance.
        if (subjectCoverUrl.isNotEmpty() && ivCover == null) {
            headView = LayoutInflater.from(context)
                .inflate(
                    R.layout.item_head_subject_cover_layout, rootView.rv_buy_course_main,
                    false
                )
            ivCover = headView?.findViewById(R.id.iv_cover)
            // The header is added to the wrapping adapter, so it must already exist; before that,
            // the safe call adds nothing.
            wrapOnLineAdapter?.addHeaderView(headView)
            ivCover?.load(subjectCoverUrl)
            CornerUtil.clipViewCornerByDp(ivCover, ScreenUtils.dp2px(4f).toFloat())
            ivCover?.setOnClickListener {
                (HttpConfig.h5Url + "/subjectDetail?id=$courseClassificationId").web(mContext)
            }
        }
    }

    fun setOnItemClickListener() {
        // Fast repeated clicks are ignored. Otherwise the tapped item's goodsId replaces the
        // ${businessId} placeholder in the detail URL template, and the page opens with that id
        // and resource type 5.
        wrapOnLineAdapter?.setOnItemClickListener { parent, view, position, id ->
            if (Utils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            FieldsUtil.buyGoodsDetailUrl.replace(
                "\${businessId}",
                courseData[position].goodsId.toString(), false
            ).web(
                mContext, id = courseData[position].goodsId.toString(),
                resourceType = 5
            )
        }
    }

}
