/*
 * Shows one tab of the study-center course list, loaded ten items per page, and reloads page one
 * from several triggers: pull-to-refresh, four EventBus subscribers, the "refresh_on_line_study"
 * local broadcast and the base-class callback hook. Each reload sets isRefresh, resets pageNum to
 * 1 and asks the view model for this tab's list. Results come back through live data observed in
 * updateData, whose observers are handed this fragment. Tapping an item records currentPos and
 * requests that item's enterprise data. checkBelongEnterpriseOrder then routes to a bind or create
 * screen. EventBus registration made in initData is undone in onDestroy.
 */
package com.coder.hydf.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.Fields
import com.coder.hydf.R
import com.coder.hydf.adapter.StudyCenterCourseAllItemAdapter
import com.coder.hydf.adapter.StudyCenterCourseItemAdapter
import com.coder.hydf.data.StudyCenterData
import com.coder.hydf.event.RefreshUserHasBuyLiveDataEvent
import com.coder.hydf.event.RefreshUserStudyCenterItemEvent
import com.coder.hydf.view_model.StudyCenterViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.event.RefreshStudyCenterEvent
import com.dalbevik.commonlibrary.event.StudyCenterNewSignEvent
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.HashMap

class StudyCenterItemFragment : BaseFragment() {
    /**
     * False only between onResume and onPause; onRefreshStudyCenterMainPageEvent reloads only
     * while it is false, so only the resumed tab reacts to that event.
     */
    private var mCurrentHidden = true
    override fun onResume() {
        super.onResume()
        mCurrentHidden = false
    }

    override fun onPause() {
        super.onPause()
        mCurrentHidden = true
    }

    /**
     * Resolved through Koin on first access rather than when the fragment is constructed.
     */
    private val viewModel by lazy { getViewModel<StudyCenterViewModel>() }

    private var mapData = HashMap<String, Any>()
    internal var adapter: StudyCenterCourseItemAdapter? = null
    internal var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    internal var mOrderId: Long = 0

    //课程所属的企业
    internal var belongArrayList: List<Long>? = null
    /**
     * Reused for every tap; only its "goodsId" entry is overwritten each time.
     */
    private var queryBelongMap = HashMap<String, Any>()

    internal var footerView: View? = null
    internal var isRefresh = false
    internal var isLoadMore = false

    /**
     * Reset to 0 by most page-one reloads.
     */
    internal var currentCount = 0

    /**
     * Adapter position of the last tapped item; the new-sign event indexes list with it.
     */
    internal var currentPos = 0

    internal var list = ArrayList<StudyCenterData.X>()
    internal var pageNum = 1
    internal val pageSize = 10
    /**
     * Upper bound on list size for load-more; with pageSize 10 and maxSize 10, a full first page
     * already stops further pages.
     */
    internal var maxSize = 10
    /**
     * Read from the "tagId" argument; -2 selects mAllTypeAdapter in the new-sign handler. Every
     * request unwraps it with !!, so the fragment needs arguments, which newInstance always
     * supplies.
     */
    internal var mTabId: Int? = 0
    override fun initData(rootView: View) {
        mTabId = arguments?.getInt("tagId")
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        registerReceiver("refresh_on_line_study")
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                pageNum = 1
                viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
                // The spinner is closed right after the request is issued, before the data
                // arrives.
                refreshLayout.finishRefresh()
                wrapOnLineAdapter?.removeFooterView(footerView)
                currentCount = 0
            }
        })

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Loads more only for a non-empty list that holds whole pages and is below
                // maxSize. With size 20 and maxSize 30, pageNum goes from 2 to 3. With size 15,
                // the last page was partial, so load-more is switched off.
                if (list.size > 0 && list.size % pageSize == 0 && list.size < maxSize) {
                    isLoadMore = true
                    pageNum++

                    viewModel.getStudyCenterCourseList(
                        mTabId!!,
                        pageNum, pageSize, mActivity
                    )
                } else {
                    if (pageNum == 1) {
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                    refreshLayout.setEnableLoadMore(false)
                }
                // Called on both branches, so the footer animation always ends.
                refreshLayout.finishLoadMore()
            }
        })

        rootView.findViewById<WrapRecyclerView>(R.id.rvCommonList).layoutManager = LinearLayoutManager(mContext)
    }

    internal var mAllTypeAdapter: StudyCenterCourseAllItemAdapter? = null
    companion object {
        /**
         * Only the "tagId" argument is set; initData reads it back into mTabId.
         */
        fun newInstance(tagId: Int): StudyCenterItemFragment {
            val bundle = Bundle()
            bundle.putInt("tagId", tagId)
            val fragment = StudyCenterItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 查询课程所属的企业
     */
    private fun queryBelongCourseEnterprise(pos: Int) {
        // Throws if pos is outside list. The reply arrives through unBelongCourseLiveData,
        // observed in updateData.
        queryBelongMap["goodsId"] =
            list[pos].goodsId
        viewModel.getUnBelongCourseData(queryBelongMap, mActivity)

    }

    /**
     * 更新课程最新标识
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateItemViewNewCourseSignEvent(event: StudyCenterNewSignEvent) {
        // Only action 1 for an item flagged "1" sets the new tag, then redraws just that row
        // instead of the whole list.
        if (event.action == 1) {
            if (list[currentPos].newCourseFlg == "1") {
                if (mTabId == -2) {
                    mAllTypeAdapter?.refreshNewTag(true)
                } else {
                    adapter?.refreshNewTag(true)
                }
                wrapOnLineAdapter?.notifyItemChanged(currentPos)
            }
        }
    }

    /**
     * 直接请求接口 获取结果去重新刷新 最新的获取 最新课程的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStudyCenterCourseEvent(event: RefreshStudyCenterEvent) {
        // Reloads page one whatever the tab's visibility and leaves the footer in place.
        isRefresh = true
        pageNum = 1
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
        currentCount = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStudyCenterMainPageEvent(event: RefreshUserStudyCenterItemEvent) {
        if (!mCurrentHidden) {
            // Plays the pull-down header animation so the reload is visible to the user.
            rootView.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh(300, 500, 0.6f, false)
            isRefresh = true
            pageNum = 1
            // Re-read from arguments before the request, restoring the tab id passed to
            // newInstance.
            mTabId = arguments?.getInt("tagId")
            viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
            wrapOnLineAdapter?.removeFooterView(footerView)
            currentCount = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCurrentPosWhenPageEvent(event: RefreshUserHasBuyLiveDataEvent) {
        isRefresh = true
        pageNum = 1
        mTabId = arguments?.getInt("tagId")
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
        wrapOnLineAdapter?.removeFooterView(footerView)
        currentCount = 0
    }

    internal fun setOnItemClickEvent(){
        wrapOnLineAdapter?.setOnItemClickListener { parent, view, position, id ->
            if (Utils.isFastDoubleClick()) return@setOnItemClickListener
            currentPos = position
            //查找所属班级
            queryBelongCourseEnterprise(position)
        }
    }

    /**
     * 检查有没有绑定过
     */
    internal fun checkBelongEnterpriseOrder(itemBean: StudyCenterData.X, orderId: Long) {
        // With an enterprise, only a positive orderId opens the bind screen; zero or less does
        // nothing. Without one, the create screen opens for any orderId. The final URL replaces
        // the literal "${businessId}" with goodsId and adds the item's own orderId. For example,
        // goodsId "g1", orderId 42 and courseCenterId 3 end in
        // "g1?orderId=42&orderStatus=2&courseCenterId=3".
        if (Fields.isHasEnterprise) {
            if (orderId > 0L) {
                //去录入用户码
                ARouter.getInstance().build("/college/BindCollegeBelongActivity").withString("resource", "resourceStudyCenter").withLong("orderId", orderId).withString("courseName", itemBean.goods.goodsName).withString("finalJumpUrl", FieldsUtil.studyGoodsDetailUrl.replace("\${businessId}", itemBean.goods.goodsId) + "?orderId=" + itemBean.orderId + "&orderStatus=2&courseCenterId=" + itemBean.courseCenterId).navigation()
            }
        }
        //直接创建
        else {
            ARouter.getInstance().build("/college/CreateEnterpriseMainActivity").withString("resource", "resourceStudyCenter").withLong("orderId", orderId).withString("courseName", itemBean.goods.goodsName).withString("finalJumpUrl", FieldsUtil.studyGoodsDetailUrl.replace("\${businessId}", itemBean.goods.goodsId) + "?orderId=" + itemBean.orderId + "&orderStatus=2&courseCenterId=" + itemBean.courseCenterId).navigation()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_study_center_item
    }

    /**
     * The only reload path that empties list before requesting. It also announces
     * "course_count_update_icon" first.
     */
    override fun executeReceiver(action: String?) {
        super.executeReceiver(action)
        if (action != null && action == "refresh_on_line_study") {
            sendLocalBroadCast("course_count_update_icon")
            list.clear()
            isRefresh = true
            pageNum = 1
            viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
            rootView.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            wrapOnLineAdapter?.removeFooterView(footerView)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Uses the current pageNum, which is 1 unless a reload or load-more has changed it. The
        // observers are attached right after this call.
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
        updateData()
        Fields.isHasShowStudyCenter = true
    }

    override fun callback() {
        super.callback()
        isRefresh = true
        pageNum = 1
        viewModel.getStudyCenterCourseList(mTabId!!, pageNum, pageSize, mActivity)
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        wrapOnLineAdapter?.removeFooterView(footerView)
    }

    private fun updateData() {

        //课程列表
        viewModel.studyCenterCourseListLiveData?.observe(requireActivity(), StudyCenterItemFragmentUpdateDataClosure(this))
        //班级课程判断
        viewModel.unBelongCourseLiveData.observe(this, StudyCenterItemFragmentUpdateDataClosure2(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initData.
        EventBus.getDefault().unregister(this)
    }

}
