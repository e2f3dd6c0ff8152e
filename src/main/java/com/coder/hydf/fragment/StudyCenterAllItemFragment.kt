/*
 * Shows one tab of the study-center course list with pull-to-refresh and paged load-more, fetching
 * pages through StudyCenterViewModel. Every reload path (first load, pull-down, EventBus events,
 * the local broadcast and callback) resets to page 1 and calls getStudyCenterCourseList. Results
 * come back through the LiveData observers attached in updateData. Tapping an item saves its
 * position and asks the view model for enterprise-ownership data by goodsId.
 * checkBelongEnterpriseOrder then opens either the create-enterprise screen or the bind screen.
 * The fragment registers with EventBus in initData and unregisters in onDestroy.
 */
package com.coder.hydf.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.Fields
import com.coder.hydf.R
import com.coder.hydf.adapter.StudyCenterCourseAllItemAdapter
import com.coder.hydf.adapter.StudyCenterCourseItemAdapter
import com.coder.hydf.data.StudyCenterData
import com.coder.hydf.event.RefreshUserStudyCenterItemEvent
import com.coder.hydf.view_model.StudyCenterViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.event.RefreshStudyCenterEvent
import com.dalbevik.commonlibrary.event.StudyCenterNewSignEvent
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.Utils

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_study_center_item.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class StudyCenterAllItemFragment : BaseFragment() {

    companion object {
        /**
         * Stores tagId under the "tagId" key, which initData and onRefreshStudyCenterMainPageEvent
         * read back into mTabId.
         */
        fun newInstance(tagId: Int): StudyCenterAllItemFragment {
            val bundle = Bundle().apply {
                putInt("tagId", tagId)
            }
            return StudyCenterAllItemFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Starts true and is true again after onPause, so it is false only while the fragment is
     * resumed; onRefreshStudyCenterMainPageEvent ignores events otherwise.
     */
    private var mCurrentHidden: Boolean = true
    override fun onResume() {
        super.onResume()
        mCurrentHidden = false
    }

    override fun onPause() {
        super.onPause()
        mCurrentHidden = true
    }

    private val viewModel: StudyCenterViewModel by viewModel()

    private var mapData = HashMap<String, Any?>()

    /**
     * The fields below are internal rather than private so the observer classes built with this
     * fragment can read and update the list, paging state and adapters.
     */
    internal var list = arrayListOf<StudyCenterData.X>()
    internal var footerView: View? = null
    /**
     * isRefresh and isLoadMore record whether the request in flight replaces the list from page 1
     * or appends the next page.
     */
    internal var isRefresh: Boolean = false
    internal var isLoadMore: Boolean = false
    internal var pageNum: Int = 1   //当前是第几页
    internal val pageSize: Int = 10
    internal var maxSize = 10
    internal var adapter: StudyCenterCourseItemAdapter? = null
    internal var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    private var queryBelongMap = HashMap<String, Any>()    //查询归属企业运营平台的参数
    internal var mOrderId: Long = 0L
    internal var belongArrayList: List<Long>? = null

    internal var currentPos = 0
    internal var mAllTypeAdapter: StudyCenterCourseAllItemAdapter? = null

    internal var currentCount: Int = 0

    internal var mTabId: Int? = 0

    override fun layoutId(): Int {
        return R.layout.fragment_study_center_item
    }

    override fun initData(rootView: View) {
        mTabId = arguments?.getInt("tagId")
        //EventBus 订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        registerReceiver("refresh_on_line_study")

        rootView.refresh.setOnRefreshListener {
            //下拉刷新
            isRefresh = true
            // Pull-down always restarts at page 1; currentCount and the footer are reset along
            // with it.
            pageNum = 1
            viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
            wrapOnLineAdapter?.removeFooterView(footerView)
            currentCount = 0
        }

        rootView.refresh.setOnLoadMoreListener {
            // Loads more only when the last page came back full and the list is still below
            // maxSize: with pageSize 10 and maxSize 30, a list of 20 requests page 3, while a list
            // of 15 (a short last page) turns load-more off.
            if (list.isNotEmpty() && list.size % pageSize == 0 && list.size < maxSize) {
                //上拉加载
                isLoadMore = true
                pageNum += 1
                viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
            } else {
                if (pageNum == 1) {
                    it.setEnableLoadMore(false)
                } else {
                    it.setEnableLoadMore(false)
                }
                it.setEnableLoadMore(false)
            }
        }

        rootView.rvCommonList.linearLayoutManager()
        // First load follows the same page-1 path as pull-to-refresh. updateData runs afterwards
        // to attach the observers that receive the response.
        isRefresh = true
        pageNum = 1
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
        wrapOnLineAdapter?.removeFooterView(footerView)

        updateData()
    }

    private fun queryBelongCourseEnterprise(pos: Int) {
        // Sends the tapped item's goodsId; the answer arrives through unBelongCourseLiveData,
        // which updateData observes.
        queryBelongMap["goodsId"] = list[pos].goodsId
        viewModel.getUnBelongCourseData(queryBelongMap, mActivity as Context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateItemViewNewCourseSignEvent(event: StudyCenterNewSignEvent) {
        if (event.action == 1) {
            // Acts only on action 1 and only when the item at currentPos, the last one tapped,
            // carries newCourseFlg "1". Tab id -2 uses the all-types adapter, and every other tab
            // uses the regular item adapter.
            if (list[currentPos].newCourseFlg == "1") {
                if (mTabId != null && mTabId == -2) {
                    mAllTypeAdapter?.refreshNewTag(true)
                } else {
                    adapter?.refreshNewTag(true)
                }
                wrapOnLineAdapter?.notifyItemChanged(currentPos)
            }
        }
    }

    //更新学习中心课程列表事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStudyCenterCourseEvent(event: RefreshStudyCenterEvent) {
        isRefresh = true
        pageNum = 1
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
        currentCount = 0
    }

    //更新学习中心数据事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStudyCenterMainPageEvent(event: RefreshUserStudyCenterItemEvent) {
        // Skipped while the fragment is paused. When resumed, it shows the pull-down animation and
        // re-reads tagId from the arguments before reloading page 1.
        if (!mCurrentHidden) {
            rootView.refresh.autoRefresh(300, 500, 0.6f, false)
            isRefresh = true
            pageNum = 1
            mTabId = arguments?.getInt("tagId")
            viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
            wrapOnLineAdapter?.removeFooterView(footerView)
            currentCount = 0
        }
    }

    internal fun setOnItemClickEvent() {
        wrapOnLineAdapter?.setOnItemClickListener { parent, view, position, id ->
            if (Utils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            // Remembered so the ownership result and onUpdateItemViewNewCourseSignEvent know which
            // list row they concern.
            currentPos = position
            queryBelongCourseEnterprise(position)
        }
    }

    internal fun checkBelongEnterpriseOrder(itemBean: StudyCenterData.X, orderId: Long) {
        // Users without an enterprise go to the create screen. Users with one go to the bind
        // screen only when orderId is positive; otherwise nothing opens.
        if (!Fields.isHasEnterprise) {
            ARouter.getInstance().build("/college/CreateEnterpriseMainActivity")
                .withString("resource", "resourceStudyCenter")
                .withLong("orderId", orderId)
                .withString("courseName", itemBean.goods.goodsName)
                .withString(
                    "finalJumpUrl", FieldsUtil.studyGoodsDetailUrl
                        .replace(
                            "\${businessId}",
                            itemBean.goods.goodsId
                        ) + "?orderId=${itemBean.orderId}&orderStatus=2&courseCenterId=${itemBean.courseCenterId}")
                .navigation()
        } else if (orderId > 0) {//is true, 该用户归属 某 企业

            ARouter.getInstance().build("/college/BindCollegeBelongActivity")
                .withString("resource", "resourceStudyCenter")
                .withLong("orderId", orderId)
                .withString("courseName", itemBean.goods.goodsName)
                .withString(
                    "finalJumpUrl", FieldsUtil.studyGoodsDetailUrl
                        .replace(
                            "\${businessId}",
                            itemBean.goods.goodsId
                        ) + "?orderId=${itemBean.orderId}&orderStatus=2&courseCenterId=${itemBean.courseCenterId}"
                )
                .navigation()
        }
    }

    override fun executeReceiver(action: String?) {
        super.executeReceiver(action)
        if (action == "refresh_on_line_study") {
            // 刷新在线学习
            sendLocalBroadCast("course_count_update_icon")
            list.clear()
            isRefresh = true
            pageNum = 1
            viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
            // Stops the refresh indicator right away, while the reload request may still be in
            // flight.
            rootView.refresh.finishRefresh()
            wrapOnLineAdapter?.removeFooterView(footerView)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun callback() {
        super.callback()
        isRefresh = true
        pageNum = 1
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity as Context)
        rootView.refresh.finishRefresh()
        wrapOnLineAdapter?.removeFooterView(footerView)
    }

    private fun updateData() {
        // The course list is observed with the fragment as owner, while the ownership result uses
        // viewLifecycleOwner, so the two observers are removed at different lifecycle points.
        viewModel.studyCenterCourseListLiveData?.observe(
            this, StudyCenterAllItemFragmentUpdateDataClosure(this)
        )

        viewModel.unBelongCourseLiveData.observe(viewLifecycleOwner, StudyCenterAllItemFragmentUpdateDataClosure2(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
