/*
 * Drives a course-buying screen: a left list of subject tabs kept in step with a vertical
 * ViewPager2 of per-subject pages, a top banner of recommended goods, and a pre-order
 * questionnaire popup. initData registers for EventBus, attaches the LiveData observers and builds
 * the tab list. lazyLoad then requests the subjects, and their observer builds a leading
 * all-courses tab and page followed by one per subject. Tab clicks and page swipes both rebuild
 * the tabs' selection and corner flags and scroll the list via toPosition. NpsTimerEvent fetches
 * the questionnaire, whose observer sets a shared flag that onResume reads to decide whether to
 * show the dialog.
 */
package com.coder.hydf.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.adapter.BannerRecommendAdapter
import com.coder.hydf.adapter.BuyCourseLeftTypeAdapter
import com.coder.hydf.adapter.HomeViewPager2FragmentAdapter
import com.coder.hydf.appdialog.OrderBeforeDialogFragment
import com.coder.hydf.data.BuyCourseTopRecommendBean
import com.coder.hydf.data.Subject
import com.coder.hydf.utils.Fields
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.event.NpsTimerEvent
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.requestBody
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.SmoothScrollLayoutManager
import com.dalbevik.track.HyTrackDataAPI
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BuyCourseNewFragment : BaseFragment() {

    /**
     * Assigned in initData before initLeftRV reads it, so that order must stay.
     */
    private lateinit var rvLeftClassification: RecyclerView
    /**
     * Holds the Subject items whose isSelect, isTop, isPreviousCorner and isNextCorner flags are
     * rewritten on every tab change.
     */
    private var subjectAdapter: BuyCourseLeftTypeAdapter? = null
    /**
     * Last position passed to toPosition; comparing against it picks the scroll direction.
     */
    private var mFirstVisiblePosition = 0
    /**
     * Pages for the ViewPager2, index-aligned with the tabs: index 0 is the all-courses page and
     * index i the page for tab i.
     */
    private var fragments = ArrayList<Fragment>()
    private val commonMap = HashMap<String, Any>()
    /**
     * Used only when the server returns no subjects; the all-courses entry is prepended to it.
     */
    private var mSubjectList = ArrayList<Subject>()
    private val viewModel by viewModel<OffAndOnLineViewModel>()
    /**
     * Goods id handed to the dialog and to tracking; filled from NpsTimerEvent and again in
     * onResume.
     */
    private var needNpsCurrentGoodsId : String? = ""

    override fun layoutId(): Int {
        return R.layout.fragment_new_buy_course
    }

    override fun initData(rootView: View) {
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated initData.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        rvLeftClassification = rootView.findViewById(R.id.rv_left_classification)
        StatusBarUtil.setStatusViewAttr(rootView.findViewById(R.id.view_status_bar), activity)

        // Observers are attached before any request is made, so no response arrives before there
        // is an observer for it.
        onLiveDataObserver()
        initLeftRV()
    }

    private fun initLeftRV() {
        rvLeftClassification.layoutManager = SmoothScrollLayoutManager(mContext)
        subjectAdapter = BuyCourseLeftTypeAdapter(R.layout.item_subject_classification, null)
        rvLeftClassification.adapter = subjectAdapter
        // Clears every flag, then marks the tapped tab and its neighbours. With 5 tabs and a tap
        // on 2: tab 1 gets isPreviousCorner, tab 3 isNextCorner, tab 0 isTop and tab 2 isSelect. A
        // tap on 4 (the last) only marks tab 3. A tap on 0 only marks tab 1, if it exists. The
        // reset loop never clears isTop.
        subjectAdapter?.setOnItemClickListener { adapter, _, position ->
            // 先将其他全置为false   根据点击的进行判断
            for (i in 0 until adapter.data.size) {
                subjectAdapter?.data?.get(i)?.isSelect = false
                subjectAdapter?.data?.get(i)?.isPreviousCorner = false
                subjectAdapter?.data?.get(i)?.isNextCorner = false
            }

            // 点击不是第一位
            if (position >= 1) {
                if (position == subjectAdapter?.data?.size?.minus(1)) {
                    subjectAdapter?.data?.get(position - 1)?.isPreviousCorner = true
                } else {
                    subjectAdapter?.data?.get(0)?.isTop = true
                    subjectAdapter?.data?.get(position - 1)?.isPreviousCorner = true
                    subjectAdapter?.data?.get(position + 1)?.isNextCorner = true
                }
            } else {
                if (subjectAdapter?.data?.size!! > 1) {
                    subjectAdapter?.data?.get(position + 1)?.isNextCorner = true
                }
            }

            subjectAdapter?.data?.get(position)?.isSelect = true
            subjectAdapter?.notifyDataSetChanged()
            // Switches the page without animation; the page callback registered in
            // viewpagerChangeListener then runs the same flag logic for this position.
            rootView.findViewById<ViewPager2>(R.id.vp2).setCurrentItem(position, false)
            //定位到任意位置
            toPosition(position, subjectAdapter?.data?.size!!)
            // Analytics failures are swallowed so they cannot break tab switching.
            try {
                val map : MutableMap<String, String> = HashMap()
                map["buy_course_subject_tab_click_id"] = subjectAdapter?.data?.get(position)?.subjectId.toString()
                map["buy_course_subject_tab_click_name"] = subjectAdapter?.data?.get(position)?.name.toString()
                "buy_course_subject_tab_click".mobclickEvent(mContext,map)
            }catch (e: Exception) {

            }
        }
    }

    /**
     * Mirrors the click logic so that swiping pages keeps the tab highlight and list scroll in
     * step. The non-null size assertion needs initLeftRV to have created the adapter.
     */
    private fun viewpagerChangeListener(viewpager: ViewPager2?) {
        viewpager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (i in 0 until subjectAdapter?.data?.size!!) {
                    subjectAdapter?.data?.get(i)?.isSelect = false
                    subjectAdapter?.data?.get(i)?.isPreviousCorner = false
                    subjectAdapter?.data?.get(i)?.isNextCorner = false
                }
                if (position >= 1) {
                    if (position == subjectAdapter?.data?.size?.minus(1)) {
                        subjectAdapter?.data?.get(position - 1)?.isPreviousCorner = true
                    } else {
                        subjectAdapter?.data?.get(0)?.isTop = true
                        subjectAdapter?.data?.get(position - 1)?.isPreviousCorner = true
                        subjectAdapter?.data?.get(position + 1)?.isNextCorner = true
                    }
                } else {
                    if (subjectAdapter?.data?.size!! > 1) {
                        subjectAdapter?.data?.get(position + 1)?.isNextCorner = true
                    }
                }
                subjectAdapter?.data?.get(position)?.isSelect = true
                subjectAdapter?.notifyDataSetChanged()
                //定位到任意位置
                toPosition(position, subjectAdapter?.data?.size!!)
            }
        })
    }

    private fun bannerLayout(dataList: List<BuyCourseTopRecommendBean>) {
        // Captured by the click listener, which reads each item's goodsId and goodsName by banner
        // position.
        var bannerAdapter = BannerRecommendAdapter(dataList)
        // Binds the banner to this fragment's lifecycle so its auto-play follows the fragment's
        // state.
        view!!.findViewById<Banner<*, *>>(R.id.banner)
            .addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(mContext))
        view!!.findViewById<Banner<Any?, *>>(R.id.banner)
            .setOnBannerListener(object : OnBannerListener<Any?> {
                override fun OnBannerClick(bannerItem: Any?, position: Int) {
                    // Builds the detail URL by replacing the literal ${businessId} placeholder
                    // with the goods id, so id 42 gives a URL ending in that replacement. A null
                    // item yields the text "null".
                    FieldsUtil.buyGoodsDetailUrl.replace("\${businessId}", bannerAdapter.getData(position)?.goodsId.toString()).web(mContext, id = bannerAdapter.getData(position)?.goodsId.toString(), resourceType = 5)
                    try {
                        val map : MutableMap<String, String> = HashMap()
                        map["buy_course_recommend_click_id"] = bannerAdapter.getData(position)?.goodsId.toString()
                        map["buy_course_recommend_click_name"] = (bannerAdapter.getData(position)?.goodsName ?: null).toString()
                        "buy_course_recommend_click".mobclickEvent(mContext,map)
                    }catch (e: Exception) {

                    }
                }
            })
    }

    private fun onLiveDataObserver() {
        viewModel.buyCourseTopRecommendLiveData.observe(this, Observer {
            // The banner is shown only for code 200 with a non-empty list; a failure, null or
            // empty data hides it.
            if (it != null && it.code == 200 && it.data != null) {
                if (it.data != null && !it.data.isNullOrEmpty()) {
                    rootView.findViewById<Banner<*, *>>(R.id.banner).makeVisible()
                    bannerLayout(it.data!!)
                } else {
                    rootView.findViewById<Banner<*, *>>(R.id.banner).makeGone()
                }
            } else {
                rootView.findViewById<Banner<*, *>>(R.id.banner).makeGone()
            }
        })

        // Handles only code 200 responses; any other code leaves the tabs and pages as they were.
        viewModel.buyCourseLeftClassificationLiveData.observe(this, Observer {
            if (it != null) {
                if (it.code == 200 && it.data != null) {
                    if (it.data?.subjectList != null && !it.data?.subjectList.isNullOrEmpty()) {
                        // Prepends the all-courses tab already selected. Since the list was
                        // non-empty, index 1 exists after the insert, so it gets isNextCorner. The
                        // casts assume the parsed list is an ArrayList.
                        val subject = Subject(name = "全部课程", isSelect = true, isTop = true)
                        (it.data?.subjectList as ArrayList<Subject>).add(0, subject)
                        (it.data?.subjectList as ArrayList<Subject>)[1].isNextCorner = true
                        subjectAdapter?.setNewData(it.data?.subjectList)
                        fragments.clear()
                        fragments.add(
                            0,
                            BuyCourseAllItemFragment.newInstance()
                        )
                        // Starts at 1 because index 0 is the all-courses page. With 3 server
                        // subjects there are 4 tabs and 4 pages, and page i gets subject i's id
                        // and cover.
                        for (i in 1 until it.data?.subjectList?.size!!) {
                            fragments.add(
                                BuyCourseItemFragment.newInstance().courseClassificationId(it.data?.subjectList!![i].subjectId, it.data?.subjectList!![i].cover)  // 第0位是全部课程
                            )
                        }
                        val pager = rootView.findViewById<ViewPager2>(R.id.vp2)
                        val navigatorAdapter = HomeViewPager2FragmentAdapter(activity, fragments)
                        pager.adapter = navigatorAdapter
                        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
                        // Keeps every page alive offscreen, so switching tabs does not rebuild
                        // pages.
                        pager.offscreenPageLimit = fragments.size
                        pager.currentItem = 0
                        // The page-change callback is registered only in this branch; the fallback
                        // below has a single page and needs none.
                        viewpagerChangeListener(pager)
                    } else {
                        // No subjects: a single selected all-courses tab and page.
                        val subject = Subject(name = "全部课程", isSelect = true)
                        mSubjectList.add(0, subject)
                        subjectAdapter?.setNewData(mSubjectList)
                        fragments.clear()
                        fragments.add(
                            0,
                            BuyCourseAllItemFragment.newInstance()
                        )
                        val pager = rootView.findViewById<ViewPager2>(R.id.vp2)
                        val navigatorAdapter = HomeViewPager2FragmentAdapter(activity, fragments)
                        pager.adapter = navigatorAdapter
                        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
                        pager.offscreenPageLimit = fragments.size
                        pager.currentItem = 0
                    }
                }
            }
        })

        // Stores the questionnaire for onResume's tracking call, then walks the items. A completed
        // item sets the flag false and moves on. The first uncompleted item that is not the last
        // sets it true and stops if two days have passed since the last popup; otherwise it sets
        // it false and moves on. An uncompleted last item sets it false and stops. With [done,
        // open, open] and over two days elapsed, the result is true at index 1. With [done, open],
        // index 1 is last, so the result is false.
        viewModel.npsQuestionListLiveData.observe(this, Observer {
            if (it != null) {
                if (it.code == 200 && it.data != null) {
                    // 下单前调查问卷总接口
                    Fields.npsOrderBeforeQuestionBean = it.data
                    // 满足NPS弹窗的条件
                    if (it.data?.item != null && it.data?.item?.isNotEmpty()!!) {
                        for (i in it.data?.item!!.indices) {
                            if (it.data?.item?.get(i)?.completeStatus!!) { // 答过不弹
                                com.coder.framework.util.Fields.isCanShowOrderBeforeDialog = false
                            } else {
                                if (i == it.data!!.item!!.size - 1) {
                                    com.coder.framework.util.Fields.isCanShowOrderBeforeDialog = false
                                    break
                                } else {
                                    if (isAboveTwoDays()) {
                                        com.coder.framework.util.Fields.isCanShowOrderBeforeDialog = true
                                        break
                                    } else {
                                        com.coder.framework.util.Fields.isCanShowOrderBeforeDialog = false
                                    }
                                    continue
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * RecycleView自动滚到指定位置
     */
    private fun toPosition(position: Int, fragmentSize: Int) {
        // A fast repeat returns early without scrolling and without updating
        // mFirstVisiblePosition.
        if (Utils.isFastDoubleClick()) {
            return
        }
        // Moving forward scrolls two past the target, capped at fragmentSize; moving back scrolls
        // two before it, floored at 0. With 6 tabs and a previous position of 1: going to 3
        // scrolls to 5, going to 5 scrolls to 6. Going from 5 to 2 scrolls to 0. The same position
        // counts as backward.
        var tempPosition = fragmentSize
        // 去右面定位
        if (position - mFirstVisiblePosition > 0) {
            tempPosition =
                if (position + 2 < fragmentSize) position + 2 else fragmentSize
        } else { // 去左边定位
            tempPosition = if (position - 2 > 0) position - 2 else 0
        }
        rvLeftClassification.smoothScrollToPosition(tempPosition)
        mFirstVisiblePosition = position
    }

    override fun initWindow() {
        useImmersionBar = true
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.20f)
            .keyboardEnable(true)
            .navigationBarWithKitkatEnable(false)
            .init()

        // 顶部推荐
        viewModel.getBuyCourseTopRecommendList(mContext)

        // 满足NPS弹窗的条件
        if (com.coder.framework.util.Fields.isOrderBeforeWhenTimeSign && com.coder.framework.util.Fields.isCanShowOrderBeforeDialog) {
            // Both flags are cleared before the dialog is built, so a later resume does not show
            // it again unless they are set anew.
            com.coder.framework.util.Fields.isOrderBeforeWhenTimeSign = false
            com.coder.framework.util.Fields.isClickOrderBuyBtn = false
            needNpsCurrentGoodsId = com.coder.framework.util.Fields.orderBeforeGoodsId
            OrderBeforeDialogFragment.Builder(mActivity as AppCompatActivity)
                .setCancel(false)
                .setCurrentId(needNpsCurrentGoodsId ?: "")
                .build()
            // 记录本地弹窗时间戳
            SharedPrefsManager(mContext).setOrderBeforeQuestionPopTime(
                SharedPrefsManager(mContext).userId,
                System.currentTimeMillis()
            )
            try {
                HyTrackDataAPI.getInstance().trackActionWhenNpsQuestionSource(
                    "POPUP",
                    "questionnaire",
                    Fields.npsOrderBeforeQuestionBean?.questionnaireId,
                    "", Fields.npsOrderBeforeQuestionBean?.groupId, needNpsCurrentGoodsId.toString()
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The subject list loads lazily, requesting page 1 with 10 items.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        // 获取左侧科目列表
        commonMap["pageNum"] = 1
        commonMap["pageSize"] = 10
        viewModel.getBuyCourseLeftClassification(commonMap, mContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpsTimerEvent(event: NpsTimerEvent) {
        // Only type 1 events fetch the questionnaire; the goods id is kept for the popup shown
        // later in onResume.
        if (event.type == 1) {
            needNpsCurrentGoodsId = event.goodsId
            val jsonObject = JSONObject()
            jsonObject.put("openId", "")
            viewModel.getNpsQuestionList(
                mContext,
                1,
                jsonObject.requestBody()
            )
        }
    }

    // 距上次弹窗是否大于等于两天
    private fun isAboveTwoDays() : Boolean {
        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which still fits in an Int. It is compared
        // with the time elapsed since the stored popup time for the current user.
        if (System.currentTimeMillis() - SharedPrefsManager(mContext).getOrderBeforeQuestionPopTime(SharedPrefsManager(mContext).userId) >= 2 * 24 * 60 * 60 * 1000) {
            return true
        }
        return false
    }

    override fun notHaveNetWork() {
        super.notHaveNetWork()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData so a destroyed fragment receives no more events.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes false while hidden and true when shown again, so the status view follows this
        // fragment's visibility.
        if (hidden) {
            StatusBarUtil.hideStatusView(activity, false)
        } else {
            StatusBarUtil.hideStatusView(activity, true)
        }
    }
}
