/*
 * Drives an enterprise home screen. It loads the user's enterprise list and takes the entry
 * flagged select == 1 as the current enterprise. It then fires per-enterprise queries whose
 * LiveData results fill the diagnosis score, member and course counts, three-tab learning ranking,
 * activity feed, manager contact and project count. Control runs from initData (view setup,
 * observers, popup, click handlers) to onResume or pull-to-refresh, then requestViewModel, the
 * enterprise-list observer, requestDefaultEnterpriseData and the remaining observers.
 * defaultEnterpriseId, enterpriseRole and the shared healthMap carry the current selection between
 * those steps, and a single-thread scheduler re-queries the activity feed every three minutes
 * until onDestroyView.
 */
package com.coder.hydf.fragment

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.adapter.MarqueeAdapter
import com.coder.hydf.application.HYApplication
import com.coder.hydf.college.adapter.EnterpriseLearnActiveAdapter
import com.coder.hydf.college.adapter.EnterprisePopSelectListAdapter
import com.coder.hydf.data.HomeEnterpriseBean
import com.coder.hydf.event.HasBindEnterpriseCenterOrderEvent
import com.coder.hydf.event.RefreshCompanyEvent
import com.coder.hydf.view_model.EnterpriseViewModel
import com.coder.hydf.view_model.HomeViewModel
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.dialogFragment.AlertFragmentDialog
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog
import com.dalbevik.commonlibrary.event.RefreshCompanyLogoEvent
import com.dalbevik.commonlibrary.ext.loadRound
import com.dalbevik.commonlibrary.ext.loadRoundDefaultRes
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.SportProgressView
import com.dalbevik.commonlibrary.widget.ViewOutlineCornerProvider
import com.dalbevik.commonlibrary.widget.marqueeRecycleview.MarqueeCustomView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zero.personal.data.Mine
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Overrides layoutId, initData and lazyLoad from BaseFragment and adds lifecycle hooks that pair
 * EventBus registration and polling with view creation and destruction.
 */
class EnterpriseHomeFragment : BaseFragment() {

    /**
     * Both views live inside the popup layout, not the fragment layout, and are assigned in
     * initPopWindow, so reading them earlier throws for an uninitialized lateinit.
     */
    private lateinit var tvJoinEnterprise: TextView
    private lateinit var rvPop: RecyclerView

    /**
     * Supplies the enterprise-level queries and the LiveData observed in onRespLiveData; it is
     * created on first access, which happens during initData.
     */
    internal val enterpriseViewModel: EnterpriseViewModel by lazy(
        EnterpriseHomeFragmentSpecialInlinedViewModelClosure(this, null, null)
    )

    /**
     * Id of the list entry flagged select == 1; starts at 0 and is replaced by 0 wherever it is
     * null before going into request maps, while the H5 URLs append it directly.
     */
    internal var defaultEnterpriseId: Int? = 0

    /**
     * Copied from the selected entry, empty when that entry has none, and appended only to the
     * member-management URL.
     */
    private var secretKey: String = ""

    //学习数据，默认显示学习时长
    private var learnDataList: List<HomeEnterpriseBean.Data>? = ArrayList()

    /**
     * Medium face for headline numbers, ranks and the score, regular face for the three learning
     * tab values; both are loaded from assets in initData.
     */
    private var typeface: Typeface? = null
    private var typefaceRegular: Typeface? = null
    /**
     * Caches the view inflated from viewStub_no_enterprise so the stub is inflated at most once; a
     * ViewStub removes itself when inflated, so a second lookup by its id would no longer find it.
     */
    private var emptyView: View? = null

    //PopWindow
    internal lateinit var mPopWindowLayout: PopupWindow

    /**
     * Backs the enterprise picker in the popup; created with null data in initPopWindow and
     * refilled with setNewData after every non-empty successful list response, which also carries
     * the btnSelect flags.
     */
    internal lateinit var mEnterprisePopAdapter: EnterprisePopSelectListAdapter

    //当前企业的角色 2：普通成员
    internal var enterpriseRole: Int? = 0

    /**
     * Null until the first non-empty activity response; scheduledAnalyze creates it only while
     * null, so later responses do not add more polling tasks.
     */
    private var scheduledThreadPool: ScheduledExecutorService? = null

    //学习活动列表
    private var learnActiveList: List<HomeEnterpriseBean.StudyActiveBeanItem>? = ArrayList()
    /**
     * Renders the activity feed when it has three or fewer entries; longer feeds go to the marquee
     * adapter instead.
     */
    internal lateinit var mLearnActiveAdapter: EnterpriseLearnActiveAdapter
    /**
     * Sum of OMO and self-established courses from the last course-count response, kept in a field
     * so it outlives that callback.
     */
    internal var totalCourse: Int = 0

    internal val updateEnterpriseMap = HashMap<String, Any>()
    /**
     * Created in initData and handed to the marquee view only when the activity feed has more than
     * three entries.
     */
    internal var mMarqueeActiveAdapter: MarqueeAdapter? = null

    //获取最后一个产品二次归属实体类
    internal var unBindGoodsBean: Mine.UserOrderItemBean? = null
    /**
     * Last type received from HasBindEnterpriseCenterOrderEvent; 1 triggers a toast at once, 2
     * makes the next selected-enterprise pass show the member dialog, and
     * onDifferentBelongResourceType resets it to 0 after each pass.
     */
    private var enterpriseBelongCourseResource: Int = 0

    /**
     * URL returned with the project count; empty until that response arrives or when it carries no
     * URL.
     */
    internal var projectUrl: String = ""

    /**
     * Reused for every bind request; each call overwrites the same three keys rather than building
     * a new map.
     */
    private var submitHashMap = HashMap<String, Any>()

    /**
     * Supplies the enterprise list, the unbound-order lookup and the bind request used by this
     * screen.
     */
    internal val homeViewModel: HomeViewModel by lazy(
        EnterpriseHomeFragmentSpecialInlinedViewModelClosure2(this, null, null)
    )

    override fun layoutId(): Int {
        return R.layout.fragment_enterprise_home
    }

    override fun initData(rootView: View) {
        // Registered here and unregistered in onDestroyView, so each view creation pairs one
        // register with one unregister; registering the same subscriber twice without that
        // unregister would make EventBus throw.
        EventBus.getDefault().register(this)

        typeface = Typeface.createFromAsset(context?.assets, "font/AlibabaSans-Medium.otf")
        typefaceRegular = Typeface.createFromAsset(context?.assets, "font/AlibabaSans-Regular.otf")
        rootView.findViewById<TextView>(R.id.tv_course_num).typeface = typeface
        rootView.findViewById<TextView>(R.id.tv_member_num).typeface = typeface
        rootView.findViewById<TextView>(R.id.tv_project_number).typeface = typeface
        rootView.findViewById<TextView>(R.id.tv_learn_time).typeface = typefaceRegular
        rootView.findViewById<TextView>(R.id.tv_learn_number).typeface = typefaceRegular
        rootView.findViewById<TextView>(R.id.tv_learn_finish_stage).typeface = typefaceRegular
        rootView.findViewById<TextView>(R.id.tv_self_rank).typeface = typeface
        rootView.findViewById<TextView>(R.id.tv_self_rank_percent).typeface = typeface
        // Looks the score view up from the topmost view of the attached hierarchy rather than from
        // rootView itself.
        rootView.rootView.findViewById<TextView>(R.id.tv_progress_score).typeface = typeface
        rootView.findViewById<TextView>(R.id.tv_learn_title).paint.isFakeBoldText = true
        rootView.findViewById<TextView>(R.id.tv_active_title).paint.isFakeBoldText = true
        rootView.findViewById<TextView>(R.id.tv_select_enterprise_name).paint.isFakeBoldText = true
        rootView.findViewById<TextView>(R.id.tv_check_state).paint.isFakeBoldText = true
        // Observers are attached before any request is issued; the pull-to-refresh listener below
        // reissues the same two requests that onResume sends.
        onRespLiveData()
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            requestViewModel()
        }
        // Must run before the dropdown and dismiss listeners below, which use the lateinit
        // mPopWindowLayout directly.
        initPopWindow()
        rootView.findViewById<TextView>(R.id.tv_member).paint.isFakeBoldText = true
        rootView.findViewById<TextView>(R.id.tv_action_title).paint.isFakeBoldText = true

        // Opens the enterprise picker under the top title bar, shows the dimming mask and flips
        // the arrow up; the dismiss listener reverses both.
        rootView.findViewById<RelativeLayout>(R.id.rl_enterprise_title).setOnClickListener {
            //展示PopWindow
            mPopWindowLayout.showAsDropDown(rootView.findViewById<ConstraintLayout>(R.id.cl_top_title))
            // Uses the fragment's current view, which must still exist when the tap arrives
            // because of the !!.
            view!!.findViewById<View>(R.id.view_mask).makeVisible()
            rootView.findViewById<ImageView>(R.id.iv_arrow_down)
                .setImageResource(R.drawable.icon_enterprise_arrow_up)
        }
        // PopupWindow keeps a single dismiss listener, so this one replaces the one set in
        // initPopWindow; it restores the down arrow and hides the mask.
        mPopWindowLayout.setOnDismissListener {
            rootView.findViewById<ImageView>(R.id.iv_arrow_down)
                .setImageResource(R.drawable.icon_enterprise_arrow_down_grey)
            view!!.findViewById<View>(R.id.view_mask).makeGone()
        }
        learnViewChange()
        rootView.findViewById<ImageView>(R.id.iv_enterprise_setting).setOnClickListener {
            // Taps that Utils.isFastDoubleClick reports as too quick are dropped, so a burst of
            // taps opens the settings page once.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            //前往企业设置页面
            (HttpConfig.getH5Url() + "/enterpriseh5/EnterpriseSet?enterpriseId=" + defaultEnterpriseId).web(
                mContext
            )
        }
        rootView.findViewById<TextView>(R.id.tv_arrange_member)
            .setOnClickListener(EnterpriseHomeFragmentInitDataClosure5(this, rootView))
        rootView.findViewById<ConstraintLayout>(R.id.cl_member).setOnClickListener {
            //进入成员管理界面
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Member management is the only H5 page here that also receives secretKey from the
            // selected enterprise.
            ARouter.getInstance().build("/webview/MainWebviewActivity")
                .withString(
                    "url",
                    HttpConfig.getH5Url() + "/enterpriseh5/EnterpriseMember?enterpriseId=" + defaultEnterpriseId + "&secretKey=" + secretKey
                )
                .navigation()
        }
        // The diagnosis page receives only the enterprise id; the same fast-tap guard applies.
        rootView.findViewById<ConstraintLayout>(R.id.cl_manage_diagnose).setOnClickListener {
            //进入诊断界面
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ARouter.getInstance().build("/webview/MainWebviewActivity")
                .withString(
                    "url",
                    HttpConfig.getH5Url() + "/enterpriseh5/HealthCenter?enterpriseId=" + defaultEnterpriseId
                )
                .navigation()
        }
        rootView.findViewById<TextView>(R.id.tv_data_board)
            .setOnClickListener(EnterpriseHomeFragmentInitDataClosure8(this))
        rootView.findViewById<ConstraintLayout>(R.id.cl_action_plan)
            .setOnClickListener(EnterpriseHomeFragmentInitDataClosure9(this))
        initRecycleview()
        mMarqueeActiveAdapter = MarqueeAdapter()
        // Converts 8 dp to pixels as a Float for the corner provider; with clipToOutline set, the
        // content of ll_bg_check is clipped to that rounded rectangle.
        val corners: Float = ScreenUtils.dp2px(8f) * 1.0f
        val viewOutlineProvider = ViewOutlineCornerProvider(corners)
        rootView.findViewById<LinearLayout>(R.id.ll_bg_check)?.outlineProvider = viewOutlineProvider
        rootView.findViewById<LinearLayout>(R.id.ll_bg_check)?.clipToOutline = true

    }

    /**
     * 将当前订单归属到当前企业
     */
    internal fun bindCurrentEnterpriseCourse() {
        // Binds the last unbound order to the current enterprise: a missing id or orderId falls
        // back to 0 or 0L, ascriptionFlag is always 1, and the progress dialog opened here is
        // closed by the userBindCollegeLiveData observer, which then reloads the screen.
        showProcessDialog("归属中")
        submitHashMap["enterpriseId"] = defaultEnterpriseId ?: 0
        submitHashMap["orderId"] = unBindGoodsBean?.orderId ?: 0L
        submitHashMap["ascriptionFlag"] = 1
        homeViewModel.userBindCollege(submitHashMap, mContext)
    }

    /**
     * 前往选择其他企业进行归属
     */
    internal fun goOtherEnterprise() {
        // Requires unBindGoodsBean with a non-null orderId, because the !! throws otherwise; the
        // target activity receives the order id, the goods name and a resource tag naming this
        // entry point.
        ARouter.getInstance().build("/college/BindCollegeBelongActivity")
            .withString("resource", "resourceEnterprise")
            .withLong("orderId", unBindGoodsBean?.orderId!!)
            .withString("courseName", unBindGoodsBean?.goodsName)
            .navigation()
    }

    private fun initRecycleview() {
        // Attaches a vertical list adapter over learnActiveList, which starts empty; the
        // activity-feed observer later swaps data in with setNewData.
        getRootView().findViewById<RecyclerView>(R.id.rv_study_action).layoutManager =
            LinearLayoutManager(mContext)
        mLearnActiveAdapter = EnterpriseLearnActiveAdapter(
            R.layout.item_study_active_layout,
            learnActiveList
        )
        getRootView().findViewById<RecyclerView>(R.id.rv_study_action).adapter = mLearnActiveAdapter
    }


    private fun learnViewChange() {
        // The three tabs share one pattern: the tapped one gets the selected arrow background, the
        // other two the unselected one, and the ranking area is redrawn from learnDataList at
        // index 0 (time), 1 (count) or 2 (finished stage).
        getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_time).setOnClickListener {
            getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_time)
                .setBackgroundResource(R.drawable.icon_enterprise_study_choose_arrow)
            getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_number)
                .setBackgroundResource(R.drawable.icon_learn_unselect_bg)
            getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_finish_stage)
                .setBackgroundResource(R.drawable.icon_learn_unselect_bg)
            changeLearnItemView(0)
        }
        getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_number).setOnClickListener {
            getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_time)
                .setBackgroundResource(R.drawable.icon_learn_unselect_bg)
            getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_number)
                .setBackgroundResource(R.drawable.icon_enterprise_study_choose_arrow)
            getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_finish_stage)
                .setBackgroundResource(R.drawable.icon_learn_unselect_bg)
            changeLearnItemView(1)
        }
        getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_finish_stage)
            .setOnClickListener {
                getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_time)
                    .setBackgroundResource(R.drawable.icon_learn_unselect_bg)
                getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_number)
                    .setBackgroundResource(R.drawable.icon_learn_unselect_bg)
                getRootView().findViewById<ConstraintLayout>(R.id.cl_item_learn_finish_stage)
                    .setBackgroundResource(R.drawable.icon_enterprise_study_choose_arrow)
                changeLearnItemView(2)
            }

    }

    private fun initPopWindow() {
        //加载PopWindow布局
        val inflate: View = LayoutInflater.from(mContext).inflate(R.layout.pop_enterprise_list, null)
        // Full width, content height and focusable from construction, so the window takes touches
        // and the back key until dismissed; outside touches also dismiss it.
        this.mPopWindowLayout = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopWindowLayout.animationStyle = R.style.exe_PopDialogAnim
        rvPop = inflate.findViewById<RecyclerView>(R.id.rv_pop)
        rvPop.isNestedScrollingEnabled = false
        tvJoinEnterprise = inflate.findViewById<TextView>(R.id.tv_join_enterprise)
        // The join-enterprise entry uses a closure object built without this fragment, while item
        // clicks below use one built with it.
        tvJoinEnterprise.setOnClickListener(EnterpriseHomeFragmentInitPopWindowClosure)
        rvPop.layoutManager = LinearLayoutManager(mContext)
        mPopWindowLayout.isFocusable = true
        mPopWindowLayout.isOutsideTouchable = true
        // Starts with no data; the first non-empty successful enterprise-list response fills it.
        mEnterprisePopAdapter = EnterprisePopSelectListAdapter(R.layout.item_enterprise_list_layout, null)
        rvPop.adapter = mEnterprisePopAdapter
        mPopWindowLayout.setOnDismissListener {
            // Replaced later in initData by its own setOnDismissListener call.
            view!!.findViewById<View>(R.id.view_mask).visibility = View.GONE
        }
        mEnterprisePopAdapter.setOnItemClickListener(EnterpriseHomeFragmentInitPopWindowClosure3(this))
    }

    private fun scheduledAnalyze() {
        // Created once, so at most one polling task exists per fragment instance. The task first
        // runs after 1 ms and then every 180000 ms (3 minutes), re-querying the activity feed with
        // the shared healthMap, so it follows whichever enterprise was last selected.
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1)
            scheduledThreadPool?.scheduleAtFixedRate({

                // Runs on the pool's worker thread, not the main thread.
                enterpriseViewModel?.queryStudyActiveList(healthMap, mContext)
            }, 1, 180000, TimeUnit.MILLISECONDS)
        }
    }

    override fun onResume() {
        // Every return to the foreground re-applies the dark status-bar font and reloads the list
        // and unbound-order data, so the screen is refreshed whenever a page opened from it
        // closes.
        super.onResume()
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true)
            .navigationBarWithKitkatEnable(false)
            .init()
        requestViewModel()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Sets a global flag on the application object and shows the progress dialog that the list
        // or today-study observer later hides.
        HYApplication.hasShowEnterprise = true
        showProcessDialog()
    }

    private fun requestViewModel() {
        // Called from onResume, pull-to-refresh, after a successful enterprise update and after
        // every bind response.
        homeViewModel?.loadUserCollegeListData(JSONObject(), mContext)
        homeViewModel?.queryEnterpriseUserOrderRequest(mContext)
    }

    /**
     * Type 1 toasts immediately; every type is stored so onDifferentBelongResourceType can act on
     * 2 during the next list response, which onResume requests when this screen returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHasBindEnterpriseCenterOrderEvent(event: HasBindEnterpriseCenterOrderEvent) {
        enterpriseBelongCourseResource = event.type
        if (enterpriseBelongCourseResource == 1) {
            ToastUtils.showInCenter(mContext, "归属成功")
        }
    }

    /**
     * 请求当前默认的数据变更
     * 当用户默认选择切换时，要请求不同的数据变更，以进行区分
     */
    private val healthMap = HashMap<String, Int>()
    /**
     * healthMap holds only enterpriseId and is shared by six queries here and by the polling task,
     * so overwriting that key on each selection points both at the new enterprise; the project
     * count takes the id directly. For example, selecting an enterprise with id 42 makes every
     * query and the next poll send enterpriseId=42.
     */
    private fun requestDefaultEnterpriseData() {

        healthMap["enterpriseId"] = defaultEnterpriseId ?: 0
        //默认查询诊断的数据
        enterpriseViewModel?.queryEnterpriseHealthData(healthMap, mContext)

        //查询当前企业的成员总数
        enterpriseViewModel?.queryEnterpriseMemberNum(healthMap, mContext)

        //查询当前企业的已安排课程数据
        enterpriseViewModel?.queryEnterpriseCourseNum(healthMap, mContext)

        //查询当前企业的学习数据，默认先展示学习时长的
        enterpriseViewModel?.queryEnterpriseTodayLearnData(healthMap, mContext)

        //默认加载企业的部分学习动态
        enterpriseViewModel?.queryStudyActiveList(healthMap, mContext)

        //查询企业的负责人
        enterpriseViewModel?.queryCheckManagerInfo(healthMap, mContext)
        //查询专案
        enterpriseViewModel?.queryEnterpriseProjectCount(defaultEnterpriseId ?: 0, mContext)
    }

    /**
     * 切换展示不用的item动态视图
     */
    private fun changeLearnItemView(position: Int) {
        // Returns silently until learning data has arrived; otherwise position must be a valid
        // index, since get(position) throws for an out-of-range value.
        if (learnDataList?.isEmpty()!!) {
            return
        }
        // Rank and percentage are padded with spaces, e.g. rank 5 and percentage 80 become " 5 "
        // and " 80% ".
        val enterpriseData = learnDataList?.get(position)
        //进行数据的渲染
        getRootView().findViewById<TextView>(R.id.tv_self_rank).text =
            " ${enterpriseData?.oneselfRanking} "
        //我的排名
        getRootView().findViewById<TextView>(R.id.tv_self_rank_percent).text =
            " ${enterpriseData?.percentage}% "
        //大于%

        //更新排名变更
        val topThreeUser = enterpriseData?.topThreeUser
        // With no top users, all three slots fall back to the default avatar, empty names and
        // hidden medals.
        if (topThreeUser == null || topThreeUser.isEmpty()) {
            getRootView().findViewById<ImageView>(R.id.iv_ranking_one)
                .setImageResource(R.drawable.image_profile_picture)
            getRootView().findViewById<TextView>(R.id.tv_rank_one).text = ""

            getRootView().findViewById<ImageView>(R.id.iv_ranking_two)
                .setImageResource(R.drawable.image_profile_picture)
            getRootView().findViewById<TextView>(R.id.tv_rank_two).text = ""

            getRootView().findViewById<ImageView>(R.id.iv_ranking_three)
                .setImageResource(R.drawable.image_profile_picture)
            getRootView().findViewById<TextView>(R.id.tv_rank_three).text = ""

            getRootView().findViewById<ImageView>(R.id.iv_gold_one).makeGone()
            getRootView().findViewById<ImageView>(R.id.iv_gold_two).makeGone()
            getRootView().findViewById<ImageView>(R.id.iv_gold_three).makeGone()
            return
        }
        // The three size checks run in order and each later one overwrites what the earlier one
        // reset: with two users, the first block fills slot one and clears slots two and three,
        // the second fills slot two, and the third is skipped, leaving slot three on the default
        // avatar with two medals shown.
        if (topThreeUser.size >= 1) {
            //top1
            getRootView().findViewById<ImageView>(R.id.iv_ranking_one)
                .loadRoundDefaultRes(
                    mContext,
                    topThreeUser[0]?.headImgUrl ?: "",
                    R.drawable.image_profile_picture
                )
            // A null user or name renders as the text "null", since toString is called on the
            // nullable value.
            getRootView().findViewById<TextView>(R.id.tv_rank_one).text =
                topThreeUser[0]?.userName.toString()

            getRootView().findViewById<ImageView>(R.id.iv_ranking_two)
                .setImageResource(R.drawable.image_profile_picture)
            getRootView().findViewById<TextView>(R.id.tv_rank_two).text = ""

            getRootView().findViewById<ImageView>(R.id.iv_ranking_three)
                .setImageResource(R.drawable.image_profile_picture)
            getRootView().findViewById<TextView>(R.id.tv_rank_three).text = ""

            getRootView().findViewById<ImageView>(R.id.iv_gold_one).makeVisible()
            getRootView().findViewById<ImageView>(R.id.iv_gold_two).makeGone()
            getRootView().findViewById<ImageView>(R.id.iv_gold_three).makeGone()
        }
        if (topThreeUser.size >= 2) {
            //top2
            getRootView().findViewById<ImageView>(R.id.iv_ranking_two)
                .loadRoundDefaultRes(
                    mContext,
                    topThreeUser[1]?.headImgUrl ?: "",
                    R.drawable.image_profile_picture
                )
            getRootView().findViewById<TextView>(R.id.tv_rank_two).text =
                topThreeUser[1]?.userName.toString()

            getRootView().findViewById<ImageView>(R.id.iv_ranking_three)
                .setImageResource(R.drawable.image_profile_picture)
            getRootView().findViewById<TextView>(R.id.tv_rank_three).text = ""

            getRootView().findViewById<ImageView>(R.id.iv_gold_one).makeVisible()
            getRootView().findViewById<ImageView>(R.id.iv_gold_two).makeVisible()
            getRootView().findViewById<ImageView>(R.id.iv_gold_three).makeGone()
        }

        if (topThreeUser.size >= 3) {
            getRootView().findViewById<ImageView>(R.id.iv_ranking_three)
                .loadRoundDefaultRes(
                    mContext,
                    topThreeUser[2]?.headImgUrl ?: "",
                    R.drawable.image_profile_picture
                )
            getRootView().findViewById<TextView>(R.id.tv_rank_three).text =
                topThreeUser[2]?.userName.toString()

            getRootView().findViewById<ImageView>(R.id.iv_gold_one).makeVisible()
            getRootView().findViewById<ImageView>(R.id.iv_gold_two).makeVisible()
            getRootView().findViewById<ImageView>(R.id.iv_gold_three).makeVisible()
        }

    }

    /**
     * 监听并处理数据结果
     */
    private fun onRespLiveData() {

        /**
         * 获取企业列表变更逻辑
         * 对列表中的部分展示进行数据的更改
         */
        homeViewModel.userCollegeListLiveData.observe(this) {
            // Ends the refresh animation after 10 ms and hides the progress dialog for every
            // response, successful or not.
            getRootView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(10)
            hideProcessDialog()
            if (it?.code == 200 && it.data != null) {
                // An empty list hides the review banner, shows the no-enterprise guide and returns
                // before the picker or the per-enterprise queries are updated, so those views keep
                // their previous contents.
                if (it.data.isEmpty()) {
                    getRootView().findViewById<TextView>(R.id.tv_check_state).makeGone()
                    getRootView().findViewById<RelativeLayout>(R.id.rl_check_total).makeGone()
                    showEmptyEnterpriseGuide()
                    return@observe
                }
                // Each entry's btnSelect follows whether select == 1, so the picker marks the same
                // enterprise as current. If several entries carry select == 1, each overwrites the
                // id, key and role in turn and the last one wins.
                hideEmptyEnterpriseGuide()
                for (positionIndex in it.data.indices) {
                    when {
                        //默认的选择项
                        it.data[positionIndex].select == 1 -> {

                            val entData = it.data[positionIndex]
                            defaultEnterpriseId = entData.enterpriseId
                            secretKey = entData.secretKey ?: ""
                            enterpriseRole = entData.enterpriseRole
                            it.data[positionIndex].btnSelect = true
                            //切换主页刷新，进行其他操作
                            onDifferentBelongResourceType()
                            //企业切换时，文字根据规则展示
                            getRootView().findViewById<TextView>(R.id.tv_select_enterprise_name).text =
                                if (entData.enterpriseName?.contains("审核中")!!) {
                                    // enterpriseName must be non-null here, as the !! on contains
                                    // throws otherwise. Names containing the review marker lose
                                    // their last five characters before display, e.g. a
                                    // 12-character name keeps its first 7; other names are shown
                                    // whole.
                                    val stringBuilder = StringBuilder(entData.enterpriseName ?: "")
                                    stringBuilder.replace(
                                        entData.enterpriseName!!.length - 5,
                                        entData.enterpriseName!!.length,
                                        ""
                                    )
                                } else {
                                    entData.enterpriseName.toString()
                                }

                            //企业未开通大学时
                            val openEnterpriseUniversity = entData.openEnterpriseUniversity
                            // Only the value 1 counts as opened; null or any other value shows the
                            // not-opened text in grey, while 1 shows the opened text in the darker
                            // colour.
                            if (openEnterpriseUniversity == null || openEnterpriseUniversity != 1) {
                                getRootView().findViewById<TextView>(R.id.tv_isOpen_college_title).text =
                                    "未开通企业大学"
                                getRootView().findViewById<TextView>(R.id.tv_isOpen_college_title)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.color_ababab
                                        )
                                    )
                            } else {
                                getRootView().findViewById<TextView>(R.id.tv_isOpen_college_title).text =
                                    "已开通企业大学"
                                getRootView().findViewById<TextView>(R.id.tv_isOpen_college_title)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            mContext,
                                            R.color.color_333333
                                        )
                                    )
                            }
                            //渲染当前企业的logo
                            getRootView().findViewById<ImageView>(R.id.iv_select_enterprise_logo)
                                .loadRound(mContext, entData.enterpriseLogo ?: "")
                            val approvalStatus = entData.approvalStatus
                            // When approvalStatus is 1 the review banner is shown and
                            // pull-to-refresh is switched off; any other value, null included,
                            // hides the banner and re-enables refresh.
                            if (approvalStatus == null || approvalStatus != 1) {
                                getRootView().findViewById<TextView>(R.id.tv_check_state).makeGone()
                                getRootView().findViewById<RelativeLayout>(R.id.rl_check_total).makeGone()
                                getRootView().findViewById<SmartRefreshLayout>(R.id.refresh)
                                    .setEnableRefresh(true)
                            } else {
                                getRootView().findViewById<TextView>(R.id.tv_check_state).makeVisible()
                                getRootView().findViewById<RelativeLayout>(R.id.rl_check_total)
                                    .makeVisible()
                                getRootView().findViewById<SmartRefreshLayout>(R.id.refresh)
                                    .setEnableRefresh(false)
                            }
                            //更新角的标识
                            val certification = entData.certification
                            // Only certification == 1 gets the verified VIP icon; null or any
                            // other value gets the unverified one.
                            getRootView().findViewById<ImageView>(R.id.iv_vip_select_sign)
                                .setImageResource(if (certification == null || certification != 1) R.drawable.icon_vip_unidentify else R.drawable.icon_vip)
                        }
                        //其他状态数值
                        else -> it.data[positionIndex].btnSelect = false
                    }
                }
                //发送最新数据给pop 列表
                mEnterprisePopAdapter.setNewData(it.data)
                //根据新的数据进行当前企业首页的数据变更
                requestDefaultEnterpriseData()
            }
        }
        //更新企业信息
        enterpriseViewModel.updateEnterpriseLiveData.observe(this) {
            // After a successful enterprise update, notifies other screens through two EventBus
            // events and reloads this one; this fragment's own RefreshCompanyEvent subscriber does
            // nothing.
            if (it?.code == 200 && it.data != null) {
                EventBus.getDefault().post(RefreshCompanyLogoEvent())
                EventBus.getDefault().post(RefreshCompanyEvent())
                //刷新当前页面，更改完之后进行列表数据的重新加载
                requestViewModel()
            }
        }
        //查询企业健康度
        enterpriseViewModel.healthEnterpriseLiveData.observe(this) {
            if (it?.code == 200 && it.data != null) {
                // score must be present in a successful response, as the !! throws on null. A
                // score of 0 or below resets the ring to 0 and shows "?"; e.g. 76 sets the ring to
                // 76 and prints 76 beside the last-score label.
                val scoreNum = it.data?.score!!
                if (scoreNum <= 0) {
                    getRootView().findViewById<TextView>(R.id.tv_diagnose_score).text = "得分"
                    getRootView().findViewById<SportProgressView>(R.id.sportview).setProgress(0)
                    getRootView().findViewById<TextView>(R.id.tv_progress_score).text = "?"
                } else {
                    getRootView().findViewById<TextView>(R.id.tv_diagnose_score).text = "上次得分"
                    getRootView().findViewById<SportProgressView>(R.id.sportview)
                        .setProgress(scoreNum)
                    getRootView().findViewById<TextView>(R.id.tv_progress_score).text =
                        scoreNum.toString()
                }
            }
        }

        //查询企业成员总数
        enterpriseViewModel.enterpriseMemberLiveData.observe(this) {
            if (it?.code == 200 && it.data != null) {
                // The count is printed with a trailing space; a null count prints as "null ".
                val userNum = it.data?.joinEnterpriseUsers
                getRootView().findViewById<TextView>(R.id.tv_member_num).text = "$userNum "
            }
        }

        //查询已安排的课程课程数据
        enterpriseViewModel.enterpriseCourseLiveData.observe(this) {
            if (it?.code == 200 && it.data != null) {
                // Null counts are taken as 0; e.g. 2 OMO plus 3 self-built courses gives 5 and the
                // button reads arrange members, while a total of 0 hides the number and switches
                // the button to the buy-course text.
                val userOmoNum = it.data?.omoCourse ?: 0
                val userNum = it.data?.oneselfEstablishCourse ?: 0
                totalCourse = (userOmoNum + userNum)
                if (totalCourse == 0) {
                    //未购买课程
                    getRootView().findViewById<TextView>(R.id.tv_course_num).makeGone()
                    getRootView().findViewById<TextView>(R.id.tv_course_suffix).text =
                        "暂未开通课程/项目"
                    getRootView().findViewById<TextView>(R.id.tv_arrange_member).text = "去买课"
                } else {
                    getRootView().findViewById<TextView>(R.id.tv_course_num).makeVisible()
                    getRootView().findViewById<TextView>(R.id.tv_course_num).text = "$totalCourse"
                    getRootView().findViewById<TextView>(R.id.tv_arrange_member).text =
                        "去安排成员"
                    getRootView().findViewById<TextView>(R.id.tv_course_suffix).text =
                        "个课程/项目"
                }
            }
        }

        //查询今日学习数据
        enterpriseViewModel.enterpriseTodayStudyDataLiveData.observe(this) {
            // Hides the progress dialog before any check; a missing or empty data list returns
            // early and leaves the previous learnDataList and tab values untouched.
            hideProcessDialog()
            if (it?.code == 200 && it.data != null) {
                if (it.data?.data == null || it.data?.data?.size == 0) {
                    return@observe
                }
                learnDataList = it.data?.data ?: learnDataList
                // Redraws the ranking area with the data for index 0.
                changeLearnItemView(0)
                // Reads indexes 0, 1 and 2 into the three tab values, so a response is expected to
                // hold at least three entries in the order time, count, finished stage.
                if (learnDataList?.isNotEmpty()!!) {
                    getRootView().findViewById<TextView>(R.id.tv_learn_time).text =
                        "${learnDataList?.get(0)?.studyNumber} "

                    getRootView().findViewById<TextView>(R.id.tv_learn_number).text =
                        "${learnDataList?.get(1)?.studyNumber} "

                    getRootView().findViewById<TextView>(R.id.tv_learn_finish_stage).text =
                        "${learnDataList?.get(2)?.studyNumber} "
                }
            }

        }
        //查询企业的学习动态列表
        enterpriseViewModel.enterpriseStudyActiveLiveData.observe(this) {
            // The work sits in a try block whose catch does nothing, so any exception while
            // switching views ends the callback quietly and skips scheduledAnalyze for that
            // response.
            if (it?.code == 200 && it.data != null) {
                try {
                    if (it.data == null || it.data?.isEmpty()!!) {
                        //无学习动态则隐藏学习动态模块
                        getRootView().findViewById<ConstraintLayout>(R.id.cl_learn_active).makeGone()
                        return@observe
                    }
                    getRootView().findViewById<ConstraintLayout>(R.id.cl_learn_active).makeVisible()
                    //学习动态不超过3条时用列表展示
                    if (it.data?.size!! <= 3) {
                        learnActiveList = it.data
                        getRootView().findViewById<MarqueeCustomView>(R.id.marquee_new_list)
                            .makeGone()
                        getRootView().findViewById<RecyclerView>(R.id.rv_study_action)
                            .makeVisible()
                        getRootView().findViewById<View>(R.id.view_space).makeGone()
                        mLearnActiveAdapter.setNewData(learnActiveList)
                        val recycleLayoutParams =
                            getRootView().findViewById<RecyclerView>(R.id.rv_study_action).layoutParams
                        if (learnActiveList?.size == 1) {
                            recycleLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                            recycleLayoutParams.height = ScreenUtils.dp2px(mContext, 60f)
                        } else if (learnActiveList?.size == 2) {
                            recycleLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                            recycleLayoutParams.height = ScreenUtils.dp2px(mContext, 120f)
                        } else if (learnActiveList?.size == 3) {
                            recycleLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                            recycleLayoutParams.height = ScreenUtils.dp2px(mContext, 180f)
                        }
                        getRootView().findViewById<RecyclerView>(R.id.rv_study_action).layoutParams =
                            recycleLayoutParams
                    } else {
                        //学习动态超过3条，启动轮播逻辑
                        (learnActiveList as ArrayList<HomeEnterpriseBean.StudyActiveBeanItem>).clear()
                        learnActiveList = it.data
                        getRootView().findViewById<RecyclerView>(R.id.rv_study_action).makeGone()
                        getRootView().findViewById<MarqueeCustomView>(R.id.marquee_new_list)
                            .makeVisible()
                        getRootView().findViewById<View>(R.id.view_space).makeVisible()
                        mMarqueeActiveAdapter?.setData(
                            mContext,
                            learnActiveList as kotlin.collections.ArrayList<HomeEnterpriseBean.StudyActiveBeanItem>,
                            3
                        )
                        getRootView().findViewById<MarqueeCustomView>(R.id.marquee_new_list)
                            .setAdapter(mMarqueeActiveAdapter)
                        getRootView().findViewById<MarqueeCustomView>(R.id.marquee_new_list)
                            .startScroll()

                    }
                    // Starts the three-minute polling on the first non-empty feed; later calls
                    // find the pool already created and do nothing.
                    scheduledAnalyze()
                } catch (e: Exception) {
                }

            }
        }

        //查企业管理人的手机号和姓名
        enterpriseViewModel.enterpriseManagerInfoLiveData.observe(this) {
            if (it?.code == 200 && it.data != null) {
                // A missing or empty manager name clears the line and returns without showing a
                // phone.
                if (it.data?.username == null || it.data?.username?.length == 0) {
                    getRootView().findViewById<TextView>(R.id.tv_manager_name).text = ""
                    return@observe
                }
                // The first character of the name becomes "*" and phone characters 3 to 6 become
                // "****"; e.g. "abc" and "12345678901" show as "*bc   123****8901". An empty phone
                // leaves only the masked name.
                val userName = if (it.data?.username == null) {
                    null
                } else if (it.data?.username!!.isEmpty()) {
                    ""
                } else {
                    val stringBuilder = StringBuilder(it.data?.username!!)
                    stringBuilder.replace(0, 1, "*")
                }
                val phoneNum = if (it.data?.phone == null) {
                    ""
                } else if (it.data?.phone!!.isNotEmpty()) {
                    val stringBuilder = StringBuilder(it.data?.phone!!)
                    stringBuilder.replace(3, 7, "****")
                } else {
                    ""
                }
                getRootView().findViewById<TextView>(R.id.tv_manager_name).text =
                    "$userName   $phoneNum"
            } else {
                // Any unsuccessful or empty response clears the manager line.
                getRootView().findViewById<TextView>(R.id.tv_manager_name).text = ""
            }
        }

        //查询专案数量
        enterpriseViewModel.enterpriseProjectLiveData.observe(this) {
            if (it?.code == 200 && it.data != null) {
                getRootView().findViewById<TextView>(R.id.tv_project_number).text =
                    it.data?.number.toString()
                // Stores the project URL alongside the count so other code in this class can open
                // it later.
                projectUrl = it.data?.url ?: ""
            }
        }


        //获取最后一个产品二次归属实体类
        homeViewModel.userOrderBindLiveData.observe(this) {
            // Both non-null branches yield it.data, so any response carrying data sets the order
            // regardless of its code; only a response without data clears it to null.
            unBindGoodsBean = when {

                it?.code == 200 && it.data != null -> {
                    it.data!!
                }
                it?.data != null -> {
                    it.data!!
                }
                else -> {
                    null
                }
            }
        }

        //企业大学的二次归属
        homeViewModel.userBindCollegeLiveData.observe(this) {
            // Closes the dialog opened by bindCurrentEnterpriseCourse before branching. Code 200
            // with data runs the role-based follow-up, 5018 shows a non-cancellable notice that
            // another person already handled the order, and every code ends with requestViewModel
            // so the list and unbound order reload.
            hideProcessDialog()
            when (it?.code) {
                200 -> {
                    if (it.data != null) {
                        diffRoleArrangeCourseOperator()
                    }
                }

            }
            if (it?.code == 5018) {
                AlertFragmentDialog.Builder(mActivity as AppCompatActivity)
                    .setContent("该订单的“归属企业”已由其他人处理！")
                    .setRightBtnText("确定")
                    .setRightCallBack(EnterpriseHomeFragmentOnRespLiveDataClosure11x1())
                    .setCancel(false)
                    .build()
            }
            requestViewModel()

        }

    }

    /**
     * 归属课程，对归属资源的区分操作
     */
    private fun onDifferentBelongResourceType() {
        // Consumes the stored event type once per selected-entry pass: only 2 combined with
        // enterpriseRole 2 shows the member dialog, 0 and 1 do nothing here, and the reset to 0
        // below keeps the dialog from reappearing on later refreshes.
        when (enterpriseBelongCourseResource) {
            0 -> {

            }
            1 -> {
                //归属成功
            }
            2 -> {
                //关闭弹窗进行恭喜归属选课的提示框
                if (enterpriseRole != null && enterpriseRole == 2) {
                    HyCustomFragmentDialog.Builder(mContext as AppCompatActivity)
                        .setTitle("归属成功")
                        .setTitleColor(R.color.color_333333)
                        .setContent("请企业负责人或管理员安排成员学习")
                        .setRightBtnText("我知道了")
                        .setCancel(false)
                        .build()
                }

            }
        }
        enterpriseBelongCourseResource = 0
    }

    /**
     * 分不同角色，进行归属企业去安排成员的操作
     */
    private fun diffRoleArrangeCourseOperator() {
        //角色类型
        if (enterpriseRole != null && enterpriseRole == 2) {
            // Role 2 gets the dialog asking the owner or an admin to arrange study; every other
            // role, null included, goes straight to the H5 course centre for defaultEnterpriseId,
            // followed by a success toast.
            HyCustomFragmentDialog.Builder(mContext as AppCompatActivity)
                .setTitle("归属成功")
                .setTitleColor(R.color.color_333333)
                .setContent("请企业负责人或管理员安排成员学习")
                .setRightBtnText("我知道了")
                .setCancel(false)
                .build()
        } else {
            //负责人或管理员直接打开课程中心界面
            ARouter.getInstance().build("/webview/MainWebviewActivity")
                .withString(
                    "url",
                    HttpConfig.getH5Url() + "/coursecenter?enterpriseId=" + defaultEnterpriseId
                )
                .navigation()
            ToastUtils.showInCenter(mContext, "归属成功")
        }
    }

    /**
     * 当请求的数据为空时，对界面进行样式的调整
     */
    private fun showEmptyEnterpriseGuide() {
        // Records in a shared flag that the user has no enterprise, inflates the stub on the first
        // call only (bolding its title on that pass), shows it and hides the status-bar spacer.
        Fields.isHasEnterprise = false
        if (emptyView == null) {
            emptyView = getRootView().findViewById<ViewStub>(R.id.viewStub_no_enterprise).inflate()
            getRootView().findViewById<TextView>(R.id.tv_empty_title_content).paint.isFakeBoldText =
                true
        }
        emptyView!!.makeVisible()

        getRootView().findViewById<View>(R.id.view_status_bar).makeGone()

        // The guide button's listener is set again on every call, reusing the same closure object
        // each time.
        getRootView().findViewById<Button>(R.id.btn_guide_create_enterprise)
            .setOnClickListener(EnterpriseHomeFragmentShowEmptyEnterpriseGuideClosure)
    }

    private fun hideEmptyEnterpriseGuide() {
        // Sets the shared flag back to true; the stub is inflated here too if it never was, so the
        // cached view exists to be hidden. The status-bar spacer is then shown and sized through
        // StatusBarUtil.
        Fields.isHasEnterprise = true
        if (emptyView == null) {
            emptyView = getRootView().findViewById<ViewStub>(R.id.viewStub_no_enterprise).inflate()
        }
        emptyView!!.makeGone()
        getRootView().findViewById<View>(R.id.view_status_bar).makeVisible()
        StatusBarUtil.setStatusViewAttr(
            getRootView().findViewById(R.id.view_status_bar),
            activity
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            StatusBarUtil.hideStatusView(activity, false)

        } else {
            StatusBarUtil.hideStatusView(activity, true)

        }
    }

    /**
     * Empty body: a RefreshCompanyEvent, which this fragment itself posts after an enterprise
     * update, causes no action here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanyPage(event: RefreshCompanyEvent) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops future polling runs and removes this fragment from EventBus, undoing
        // scheduledAnalyze and the registration made in initData.
        scheduledThreadPool?.shutdown()
        EventBus.getDefault().unregister(this)
    }
}
