/*
 * Runs the home tab. It sets up the main list, the replay list and the recommended-course list,
 * asks HomeViewModel for each home section, and reacts to the LiveData results. lazyLoad is the
 * entry point and checks for a token first. Its first successful run also requests the app version
 * and calls updateData, which registers every observer once; after that, lazyLoad, pull-to-refresh
 * and local broadcasts only re-issue requests. Observers copy results into the fragment's own
 * lists, which the adapters hold by reference, and write shared flags in Fields and FieldsUtil
 * that popups and other screens read. Two floating cards, one for an enterprise task and one for
 * continue-study, are inflated from ViewStubs on first use. The continue-study card stays hidden
 * while enterprise progress data is held.
 */
package com.coder.hydf.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.AppInfoUtil
import com.coder.framework.util.Fields
import com.coder.framework.util.Logger
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.activitys.ActualRecoveryActivity
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.LoginActivity
import com.coder.hydf.adapter.ChildImmediatelyAdapter
import com.coder.hydf.adapter.ChildPracticeReplayAdapter
import com.coder.hydf.adapter.ChildResearchAdapter
import com.coder.hydf.adapter.HomeMainNewAdapter
import com.coder.hydf.data.ActualRecoverData
import com.coder.hydf.data.CourseData
import com.coder.hydf.data.EnterpriseCurrentStudyCourseBean
import com.coder.hydf.data.EnterpriseProgressBean
import com.coder.hydf.data.H5Data
import com.coder.hydf.data.ResearchData
import com.coder.hydf.data.TopData
import com.coder.hydf.data.TopHorCourseData
import com.coder.hydf.event.RefreshCompanyEvent
import com.coder.hydf.view_model.HomeViewModel
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.dialogFragment.NewGiftFragmentDialog
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.event.CollegeDialogGuideEvent
import com.dalbevik.commonlibrary.event.IndexKnowPopShowEvent
import com.dalbevik.commonlibrary.ext.loadCourseSmallRectZhanWeiBg
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.mobclickPageEnd
import com.dalbevik.commonlibrary.ext.mobclickPageStart
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.popup.PrivacyPolicyPop
import com.dalbevik.commonlibrary.util.ClearUtils
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.web.BaseCommonWeb2Activity
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.dalbevik.commonlibrary.widget.XLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zero.provider_library.UpdateAppManager
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalbevik.commonlibrary.ext.queryToJson

class HomeFragment : BaseFragment(), IBaseCommonPop {
    /**
     * Created by whichever of the top-data or course-tag observers first finds the main list
     * without an adapter. It stays null until then, so every use goes through a safe call.
     */
    private var adapter: HomeMainNewAdapter? = null  //最新的主页适配器
    private var mImmediatelyCourseAdapter: ChildImmediatelyAdapter? = null  //精品课程的适配器
    private var mRecommendCourseAdapter: ChildResearchAdapter? = null    //推荐课程的适配器
    /**
     * Wraps actualRecovery by reference, so replay rows change by refilling that list and
     * notifying this adapter.
     */
    private var childPracticeReplayAdapter: ChildPracticeReplayAdapter? = null //真题回放的适配器
    /**
     * Stays false until the first lazyLoad that has a token, then stays true for the fragment's
     * life. This makes the version request and the observer registration in updateData happen
     * once.
     */
    private var isNotFirst = false  //是否是第一次进入首页
    private val sharedPrefs: SharedPrefsManager by inject()

    // 应用更新
    private var updateAppManager: UpdateAppManager? = null
    /**
     * Shared by lazyLoad and pull-to-refresh, so a refresh sends whatever type lazyLoad last set.
     */
    private var map = HashMap<String, String>()
    var urlMap = HashMap<String, Int>()

    /**
     * Compared with the stored version to decide whether the privacy popup appears, and sent as
     * appVersion in the one-time version request.
     */
    private val appVersion: String by lazy { AppInfoUtil.getVersionName(mContext) }

    //顶部轮播图数据
    var topData = ArrayList<TopData>()
    /**
     * These backing lists are handed to adapters by reference. Observers clear and refill them in
     * place instead of replacing them, which is why notifyDataSetChanged is enough to show new
     * data.
     */
    private var openCourseData = ArrayList<CourseData>()//精品课程集合
    private var courseResearchData = ArrayList<ResearchData>()//研荐课程集合
    private var actualRecovery = ArrayList<ActualRecoverData>()//真题回放集合
    private var horCourseList = ArrayList<TopHorCourseData>() //横滑课程集合
    var classIficationMap = HashMap<String, String>() //功能配置入参
    /**
     * Set to true once initLifeCase has built the replay adapter. Until then onPause does not
     * forward pause to the main adapter.
     */
    private var haveValue = false//当前的adapter是否有值
    companion object {
        fun newInstance() = HomeFragment()
    }

    /**
     * Target of the continue-study card, taken from the latest current-course response and empty
     * until then. The card's click handler opens course-detail URLs natively and sends anything
     * else through web().
     */
    private var forwardUrl: String = ""

    /**
     * Pairs with onPause: resume restarts banner auto-scroll and begins page tracking under the
     * same "home_view" key that onPause ends.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).keyboardEnable(true)
            .navigationBarWithKitkatEnable(false)
            .init()
        "home_view".mobclickPageStart(mContext)
        adapter?.startLooperBanner()
    }

    /**
     * Stops banner auto-scroll so it does not keep cycling while the tab is not visible.
     */
    override fun onPause() {
        super.onPause()
        if (haveValue) {
            adapter?.onPause()
        }
        "home_view".mobclickPageEnd()
        adapter?.stopLooperBanner()
    }

    //初始化数据
    override fun initData(rootView: View) {
        // The guard prevents a second register for the same instance, which EventBus rejects. The
        // subscription lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Overrides the base manager so vertical scrolling is always reported as allowed.
        val linearLayoutManager = object : XLinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }

        initLifeCase()
        rootView.findViewById<RecyclerView>(R.id.rv_home_main).layoutManager = linearLayoutManager
        // update_home and course_count_update_icon need only the action and are handled in
        // executeReceiver(action). course_count_update needs its goodsId extra and is handled in
        // the Intent overload.
        registerReceiver("update_home", "course_count_update", "course_count_update_icon")
        // Clears the recommended and replay lists first so stale rows disappear at once. Only the
        // top data and the research list are requested again, and the top-data observer ends the
        // refresh animation on success or failure.
        rootView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            adapter?.resetTop()
            courseResearchData?.clear()
            actualRecovery?.clear()
            mRecommendCourseAdapter?.notifyDataSetChanged()
            childPracticeReplayAdapter?.notifyDataSetChanged()
            viewModel.topList(map, mContext)
            viewModel.viewModelScope.launch { viewModel.courseResearchList() }
        }
        // The new-user gift dialog takes precedence, but here it appears only if the privacy
        // policy was already accepted; otherwise it waits for a CollegeDialogGuideEvent with
        // action 1. Without a gift, the company guide event is posted at most once, guarded by the
        // stored indexCompanyGuide flag.
        if (Fields.isNewPersonPop) {
            if (sharedPrefs.privacyPolicy) {
                setDialogCollegeGuide(Fields.newCouponMoney)
            }
        } else {
            if (!sharedPrefs.indexCompanyGuide) {
                SharedPrefsManager(requireContext()).indexCompanyGuide = true
                EventBus.getDefault().post(IndexKnowPopShowEvent(1))
            }
        }
        // The privacy popup shows when no version is stored or the stored one differs from the
        // running app, e.g. stored 1.0 against current 1.1.
        if (TextUtils.isEmpty(sharedPrefs.version) || appVersion != sharedPrefs.version) {
            popUser.show()
        }
    }

    /**
     * Lazy, so the popup is built only when first shown. The cast requires the host activity to be
     * a BaseActivity.
     */
    private val popUser: PrivacyPolicyPop by lazy {
        PrivacyPolicyPop(requireContext()).setActivity(requireActivity() as BaseActivity)
    }

    private val viewModel: HomeViewModel by viewModel()

    private val activeReqMap = HashMap<String, String>()

    /**
     * Writes type new_user into the shared activeReqMap on every call. The result arrives through
     * activePackageConfigLiveData, which feeds the main adapter.
     */
    suspend fun queryNewFriendActiveConfig() {
        activeReqMap["type"] = "new_user"
        viewModel.getActiveConfig(activeReqMap,mContext)
    }

    //初始化真题回放与推荐课程列表
    private fun initLifeCase() {

        //真题回放的适配器
        val mPracticeReplayLayoutManager =
            LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.rv_replay).layoutManager =
            mPracticeReplayLayoutManager
        childPracticeReplayAdapter =
            ChildPracticeReplayAdapter(mContext, actualRecovery)
        rootView.findViewById<RecyclerView>(R.id.rv_replay).adapter = childPracticeReplayAdapter
        // Set as soon as the replay adapter exists, whether or not any replay data has arrived
        // yet.
        haveValue = true

        //查看更多回放页面
        rootView.findViewById<TextView>(R.id.tvMoreCase).setOnClickListener {
            AnkoInternals.internalStartActivity(mActivity!!, ActualRecoveryActivity::class.java, arrayOf())
        }

        //推荐课程
        val manager = LinearLayoutManager(mContext)
        // Only the layout manager is set here. The recommended adapter is created later, each time
        // the research observer receives non-empty data.
        rootView.findViewById<RecyclerView>(R.id.rv_research).layoutManager = manager

        //调转精品课程推荐列表页面
        rootView.findViewById<RelativeLayout>(R.id.rl_recommend_more).setOnClickListener {
            //点击更多
            val map = HashMap<String, String>()
            map["page"] = "推荐课程"
            "more_click".mobclickEvent(mContext, map)
            // The more button does not navigate by itself. It broadcasts judge_buy_course and
            // leaves the screen switch to whatever receiver handles that action.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("judge_buy_course"))
        }

    }

    /**
     * Copied from the latest enterprise progress data in showEnterprisePop. projectRoute is
     * appended to HttpConfig.h5Url when the task card is tapped.
     */
    private var projectRoute: String? = ""
    private var projectTaskId: String? = ""
    private var isProjectLock: Boolean = false
    /**
     * These hold the views inflated from the ViewStubs. A ViewStub inflates only once, so each
     * inflate is guarded by a null check and the view is reused afterwards.
     */
    private var enterpriseLayoutPop: View? = null
    private var continueStudyLayoutPop: View? = null
    private var enterpriseProgressBean: EnterpriseProgressBean? = null
    private var enterpriseCurrentStudyBean: EnterpriseCurrentStudyCourseBean? = null

    /**
     * Called each time a current-course response is displayed, so it replaces the earlier
     * listeners. The listeners read enterpriseCurrentStudyBean when clicked, so analytics use the
     * latest course.
     */
    private fun initCurrentCourseFloatLayout() {
        //关闭继续学习
        rootView.findViewById<ImageView>(R.id.iv_study_pop_close).setOnClickListener {
            // Held in Fields rather than on the fragment. Once it is set, the continue-study
            // observer returns early and the card stays hidden for later responses.
            Fields.isCloseContinueStudyPop = true
            rootView.findViewById<RelativeLayout>(R.id.rl_current_study_tips).makeGone()
            val map = HashMap<String, String>()
            map["home_continue_learn_close_click_goodsid"] =
                enterpriseCurrentStudyBean?.goodsId.toString()
            map["home_continue_learn_close_click_goodsname"] =
                enterpriseCurrentStudyBean?.goodsName.toString()
            map["home_continue_learn_close_click_coursewareid"] =
                enterpriseCurrentStudyBean?.coursewareId.toString()
            map["home_continue_learn_close_click_coursewarename"] =
                enterpriseCurrentStudyBean?.coursewareName.toString()
            "home_continue_learn_close_click".mobclickEvent(mContext, map)
        }
        //点击去查看
        rootView.findViewById<RelativeLayout>(R.id.rl_current_study_tips).setOnClickListener {
            // Ignores a second tap that arrives too quickly, so the target screen does not open
            // twice.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (forwardUrl.contains("pageName=coursewareDetail")) {
                //forwardUrl 课件详情页
                val urlPath = forwardUrl.substring(forwardUrl.indexOf("?") + 1, forwardUrl.length)
                // The result is parsed with JSONObject below, so it must be valid JSON text or the
                // constructor throws. coursewareId falls back to an empty string when the key is
                // absent.
                val jsonString = urlPath.queryToJson()
                ARouter.getInstance().build("/app/VideoActivity")
                    .withString("fromMain", "fromMain") //原生标记
                    .withString("urlPath", urlPath)
                    .withString("jsonString", jsonString)
                    .withString("enterType", "home")
                    .withString("coursewareId", JSONObject(jsonString).optString("coursewareId", ""))
                    .navigation()
            } else {
                // Any other forward URL is opened through the shared web() extension.
                forwardUrl.web(mContext)
            }


            val map = HashMap<String, String>()
            map["home_continue_learn_click_goodsid"] =
                enterpriseCurrentStudyBean?.goodsId.toString()
            map["home_continue_learn_click_goodsname"] =
                enterpriseCurrentStudyBean?.goodsName.toString()
            map["home_continue_learn_click_coursewareid"] =
                enterpriseCurrentStudyBean?.coursewareId.toString()
            map["home_continue_learn_click_coursewarename"] =
                enterpriseCurrentStudyBean?.coursewareName.toString()
            "home_continue_learn_click".mobclickEvent(mContext, map)
        }


    }

    override fun executeReceiver(action: String) {
        super.executeReceiver(action)
        // update_home reruns the whole lazyLoad, including the token check.
        // course_count_update_icon only refreshes the count, and its observer broadcasts
        // course_count_show_icon when the count is positive.
        when (action) {
            "update_home" -> lazyLoad()
            "course_count_update_icon" -> {
                viewModel.newCourseCount(mContext)
            }
        }
    }

    override fun executeReceiver(context: Context, intent: Intent) {
        super.executeReceiver(context, intent)
        when (intent.action) {
            "course_count_update" -> {
                val map = HashMap<String, String>()
                // Senders must include a goodsId extra; if it is missing, the non-null assertion
                // throws here.
                map["goodsId"] = intent.getStringExtra("goodsId")!!
                viewModel.newCourseModify(map, mContext)
            }
        }
    }

    /**
     * Without a token, opens login and finishes the host activity. With a token, it starts the
     * top-data, tool URL, research, enterprise progress and current-course requests, each research
     * or enterprise request in its own coroutine. Results arrive only through the LiveData
     * observers registered in updateData.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        classIficationMap["type"] = "1"
        if (TextUtils.isEmpty(sharedPrefs.token)) {
            AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, arrayOf())
            // Finishing is skipped when the activity is already finishing or the fragment is
            // detached.
            if (activity != null) {
                if (!activity!!.isFinishing) {
                    mActivity!!.finish()
                }
            }
        } else {
            map["type"] = "3"
            viewModel.topList(map, mContext)  //请求首页顶部数据
            viewModel.viewModelScope.launch { viewModel.toolUrl(urlMap, mContext) }
            viewModel.viewModelScope.launch { viewModel.courseResearchList() }
            viewModel.viewModelScope.launch { viewModel.queryEnterpriseProgress(mContext) }
            viewModel.viewModelScope.launch { viewModel.queryEnterpriseCurrentCourse(mContext) }
            // The version request and observer registration run once, so repeated lazyLoad calls
            // do not stack duplicate observers.
            if (!isNotFirst) {
                isNotFirst = true
                val appVersion = HashMap<String, String>()
                appVersion["appVersion"] = this.appVersion
                viewModel.getAppVersion(appVersion, mContext)
                // Observers are registered after the requests start. LiveData hands its latest
                // value to a newly active observer, so a response that arrives first is still
                // delivered.
                updateData()
            }
            var pushUrl = Fields.pushUrl
            // A pending push URL is handled only when isPush is also set. dealMsg clears both, so
            // the push target opens once.
            if (!pushUrl.isNullOrEmpty() && Fields.isPush) {
                dealMsg(mActivity!!, pushUrl)
            }
        }

    }


    /**
     * Follows the same branch as initData, but shows the gift dialog without checking the privacy
     * flag. Posting action 1 after the policy step is what brings up a gift that initData
     * deferred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collegeGuidePopEvent(event: CollegeDialogGuideEvent) {
        if (event.action == 1) {
            if (Fields.isNewPersonPop) {
                setDialogCollegeGuide(Fields.newCouponMoney)
            } else {
                if (!sharedPrefs.indexCompanyGuide) {
                    SharedPrefsManager(requireContext()).indexCompanyGuide = true
                    EventBus.getDefault().post(IndexKnowPopShowEvent(1))
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanyPage(event: RefreshCompanyEvent) {
        // Requests the active config with an empty map instead of type new_user. The result
        // reaches the same activePackageConfigLiveData observer.
        viewModel.viewModelScope.launch {
                val map = HashMap<String,String>()
                viewModel.getActiveConfig(map,mContext)
        }
    }

    /**
     * Builds the gift dialog with the amount in its text, e.g. 50 gives "¥50 满减券". It also marks
     * the company guide as seen so that event is not posted later, and reports the gift state.
     * That report's observer clears isNewPersonPop and newCouponMoney so the gift is not offered
     * again.
     */
    private fun setDialogCollegeGuide(newPerson: Int) {
        NewGiftFragmentDialog.Builder(mActivity as AppCompatActivity)
            .setContent("¥$newPerson 满减券")
            .setLeftCallBack(object : NewGiftFragmentDialog.LeftClickCallBack {
                override fun dialogLeftBtnClick() {
                    // The left button does not navigate by itself. It broadcasts judge_study for a
                    // receiver elsewhere to handle.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("judge_study"))
                }
            })
            .setRightCallBack(object : NewGiftFragmentDialog.RightClickCallBack {
                override fun dialogRightBtnClick() {
                }
            }).setCancel(false)
            .build()
        SharedPrefsManager(requireContext()).indexCompanyGuide = true
        viewModel.updateUserNewGiftState(JSONObject(), mActivity!!)
    }
    override fun leftClicked() {

    }

    override fun rightClicked() {

    }

    override fun layoutId(): Int {
        return R.layout.frag_home
    }

    //处理推送消息跳转
    private fun dealMsg(context: Context, message: String) {
        val intent = Intent()
        // The URL prefix alone decides which web activity opens. Both https and http forms of that
        // host go to BaseCommonWeb2Activity.
        if (message.startsWith("https://mp.weixin") || message.startsWith("http://mp.weixin")) {
            intent.setClass(context, BaseCommonWeb2Activity::class.java)
        } else {
            intent.setClass(context, MainWebviewActivity::class.java)
        }
        val urlParam: HashMap<String, String> =
            HttpUtil.getParameters(message) as HashMap<String, String>
        var id: String? = ""
        if (message.contains("pageName=") && message.contains("id=")) {
            id = urlParam["id"]
            HyUrlCheckConfig.checkWebViewType(message)
        }
        intent.putExtra("url", message)
        intent.putExtra("id", id)
        intent.putExtra("type", HyUrlCheckConfig.type)
        startActivity(intent)
        // Clearing both flags makes the push consumed, so a later lazyLoad does not open it again.
        Fields.pushUrl = ""
        Fields.isPush = false
    }
    /**
     * Registers every observer with this fragment as the lifecycle owner and is called once, from
     * the first lazyLoad. The top-data observer chains the hot course, new-user config, tag and
     * horizontal-course requests, so each successful refresh reloads them.
     */
    private fun updateData() {
        viewModel.topData.observe(this, { it ->
            if (it.code == 200) {
                // Any non-null list, even an empty one, sets isNewPersonPop. The coupon amount
                // comes from the first element, or 0 when the list is empty or the field is null.
                Fields.isNewPersonPop = it.data != null
                Fields.newCouponMoney = it.data?.getOrNull(0)?.readyGetMny ?: 0
                topData?.clear()
                it.data?.let { data -> topData.addAll(data) }
                // The adapter is created only when the list has none. topData and horCourseList
                // are passed by reference, so later refills show up after a notify.
                if (rootView.findViewById<RecyclerView>(R.id.rv_home_main).adapter == null) {
                    adapter =
                        HomeMainNewAdapter(activity as IndexActivity, mContext, topData, horCourseList)
                    rootView.findViewById<RecyclerView>(R.id.rv_home_main).adapter = adapter
                }

                val customerState = it.data?.getOrNull(0)?.customerState
                // The flag is true only for customerState values 3, 4, 5 or 6. A null or any other
                // value makes it false.
                Fields.accountState =
                    (customerState == 3 || customerState == 4 || customerState == 5 || customerState == 6)
                /** 获取最热课程数据**/
                viewModel.queryHomeHotCourseList(mContext)
                viewModel.viewModelScope.launch { queryNewFriendActiveConfig() }
                /** 获取最新的课程工具数据**/
                viewModel.viewModelScope.launch { viewModel.getCourseTagData(hashMapOf(), mContext) }
                /** 获取最新的课程横滑数据**/
                viewModel.viewModelScope.launch { viewModel.loadHomeHorCourseData(
                    JSONObject(hashMapOf("channelId" to "1300610694723584", "pageNum" to "1", "pageSize" to "1000")),
                    mContext
                ) }
            } else {
                Fields.newCouponMoney = 0
                Fields.isNewPersonPop = false
                ToastUtils.showShort(it.msg)
            }
            // The refresh animation ends on both success and failure.
            rootView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        })
        viewModel.activePackageConfigLiveData.observe(this@HomeFragment) {
            it?.apply {
                // Both a failed response and missing data pass null, so the adapter clears its
                // active config section instead of keeping old data.
                if (it.code == 200 && it.data != null) {
                    //正确返回  并且有数据
                    adapter?.refreshActiveConfigData(it.data)
                } else {
                    //错误返回  并且没有数据
                    adapter?.refreshActiveConfigData(null)
                }
            }
        }
        viewModel.courseTag.observe(this@HomeFragment, { it ->
            Logger.d("homeFragment","第二个")
            // Stores the tags globally, then creates the main adapter if top data has not done so
            // yet, or else redraws the existing one so the new tags appear.
            if (it?.code == 200) {
                if (it?.data != null) {
                    com.coder.hydf.utils.Fields.tags = it?.data

                    if (rootView.findViewById<RecyclerView>(R.id.rv_home_main).adapter == null) {
                        adapter =
                            HomeMainNewAdapter(
                                activity as IndexActivity,
                                mContext,
                                topData,
                                horCourseList
                            )
                        rootView.findViewById<RecyclerView>(R.id.rv_home_main).adapter = adapter
                    } else rootView.findViewById<RecyclerView>(R.id.rv_home_main).adapter!!.notifyDataSetChanged()
                }
            }
        })
        viewModel.homeHotCourseLiveData.observe(this@HomeFragment, {
            if (it?.code == 200) {
                if (it?.data != null) {
                    // On success with data, this observer only shows a centred toast; it stores
                    // nothing.
                    ToastUtils.showInCenter(mContext, "最热课程数据")
                }
            }
        })
        viewModel.courseResearchData.observe(this@HomeFragment) {
            if (it != null) {
                if (it.code == 200) {
                    // On success with at least one item, the section is shown and a new adapter is
                    // built over the refilled list. An empty list or a failure code hides
                    // rl_research.
                    if (it?.data != null && it?.data!!.isNotEmpty()) { //课程推荐集合不为空
                        rootView.findViewById<RelativeLayout>(R.id.rl_research).makeVisible() //推荐课程研荐
                        rootView.findViewById<TextView>(R.id.tv_recommend).makeVisible()

                        courseResearchData?.clear()
                        for (datum in it.data!!) {
                            courseResearchData.add(datum)
                        }

                        mRecommendCourseAdapter =
                            ChildResearchAdapter(mContext, courseResearchData)
                        rootView.findViewById<RecyclerView>(R.id.rv_research).adapter =
                            mRecommendCourseAdapter
                    } else {
                        rootView.findViewById<RelativeLayout>(R.id.rl_research).makeGone()
                    }
                } else rootView.findViewById<RelativeLayout>(R.id.rl_research).makeGone()
            }
        }
        viewModel.actualRecovery.observe(this@HomeFragment) {
            if (it != null) {
                // Any non-null response, including a failure code, clears the replay list, so
                // failed loads leave it empty instead of showing stale rows.
                actualRecovery.clear()
                if (it?.data != null) {
                    for (datum in it?.data!!) {
                        actualRecovery.add(datum)
                    }
                }
                childPracticeReplayAdapter?.notifyDataSetChanged()
            }
            // The case title is shown whenever this LiveData emits, whether or not any data came
            // back.
            rootView.findViewById<TextView>(R.id.tv_case).makeVisible()
        }

        viewModel.appVersionData.observe(this@HomeFragment, {
            it?.apply {
                // Only a successful version response goes on to request the new-course count.
                if (it == null || it.code != 200) return@apply
                viewModel.newCourseCount(mContext)
            }
        })
        viewModel.toolUrlData.observe(this@HomeFragment, {
            Logger.d("homeFragment","第一个")
            if (it?.code == 200) {
                if (it?.data != null) {
                    val h5Data: H5Data = it.data!!
                    //购课详情页面地址
                    FieldsUtil.buyGoodsDetailUrl = h5Data.buyGoodsDetailUrl?:""
                    //学习详情
                    FieldsUtil.studyGoodsDetailUrl = h5Data.studyGoodsDetailUrl?:""
                    //课程分类
                    FieldsUtil.classIficationDetailUrl = h5Data.classIficationDetailUrl?:""
                    //多媒体跳转h5页面
                    FieldsUtil.videoDetailUrl = h5Data.videoDetailUrl?:""
                    //广告详情页面h5
                    FieldsUtil.advertDetailUrl = h5Data.advertDetailUrl?:""
                    //订单列表
                    FieldsUtil.orderListUrl = h5Data.orderListUrl?:""
                    //企业主页地址
                    FieldsUtil.enterpriseHome = h5Data.enterpriseHome?:""
                    // When the stored h5Version equals the new one, the method returns before
                    // clearing the cache. If stored "2" meets new "2", nothing happens; if stored
                    // "2" meets new "3", the cache is cleared and "3" is saved. An empty stored
                    // value always leads to a clear.
                    if (!TextUtils.isEmpty(sharedPrefs.h5Version)) {
                        if (sharedPrefs.h5Version == h5Data?.h5Version) {
                            return@observe
                        }
                    }
                    ClearUtils.clearCache(mContext, true)
                    // When the response has no h5Version, the cache is cleared but nothing is
                    // saved, so the next response clears it again.
                    if (!TextUtils.isEmpty(h5Data?.h5Version)) {
                        sharedPrefs.saveH5Version(h5Data?.h5Version)
                    }

                }
            }
        })
        viewModel.newCourseCountData.observe(this@HomeFragment, {
            // A null response, a failure or missing data resets the count to 0 without
            // broadcasting.
            if (null == it || it.code != 200 || it.data == null) {
                FieldsUtil.courseCount = 0
                return@observe
            }
            // Only a positive count is stored and triggers course_count_show_icon; zero or a
            // negative value stores 0.
            if (it.data!! > 0) {
                FieldsUtil.courseCount = it.data!!
                LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(Intent("course_count_show_icon"))
            } else {
                FieldsUtil.courseCount = 0
            }
        })
        viewModel.homeHorCourseLiveData.observe(this@HomeFragment,{
            Logger.d("homeFragment","第三个")
            if (it?.code == 200) {
                if (it?.data != null) {
                    // Refilled in place because the main adapter holds this same list. The whole
                    // main list is then redrawn.
                    horCourseList.clear()
                    for (i in it.data!!){
                        horCourseList.add(i)
                    }
                    rootView.findViewById<RecyclerView>(R.id.rv_home_main).adapter?.notifyDataSetChanged()
                }
            }
        })
        viewModel.updateUserNewGiftStateLiveData.observe(this){
            if (it != null){
                // Any non-null response to the gift-state report clears the gift flags, so neither
                // initData nor the guide event shows the dialog again.
                Fields.isNewPersonPop = false
                Fields.newCouponMoney = 0
            }
        }
        /**
         *          入企微业观察者
         * **/
        viewModel.enterpriseProgressLiveData.observe(this) { response ->
            Logger.d("homeFragment","入企")
            // Valid data is stored and shown as the task card. Otherwise the stored bean is
            // cleared and the card is inflated if needed and then hidden. The continue-study
            // observer reads enterpriseProgressBean, so the order the two responses arrive in
            // decides whether it hides.
            if (response != null && response.code == 200 && response.data != null) {
                enterpriseProgressBean = response?.data
                showEnterprisePop(enterpriseProgressBean)
            } else {
                enterpriseProgressBean = null
                if (enterpriseLayoutPop == null)
                    enterpriseLayoutPop = rootView.findViewById<ViewStub>(R.id.viewStub_home_enterprise_pop).inflate()
                enterpriseLayoutPop?.makeGone()
            }
        }

        viewModel.enterpriseCurrentStudyLiveData.observe(this) { response ->
            if (response != null && response.code == 200 && response.data != null) {
                Logger.d("homeFragment","继续学习")
                // This check comes before any inflate, so once the user closes the card, later
                // responses neither inflate it nor touch it.
                if (Fields.isCloseContinueStudyPop) return@observe
                if (continueStudyLayoutPop == null)
                    continueStudyLayoutPop = rootView.findViewById<ViewStub>(R.id.viewStub_home_continue_study_pop).inflate()
                continueStudyLayoutPop?.makeGone()
                // While enterprise progress data is held, the continue-study card stays hidden in
                // favour of the task card.
                if (enterpriseProgressBean != null) {//是否在进行项目任务
                    continueStudyLayoutPop?.makeGone()
                    return@observe
                }
                continueStudyLayoutPop?.makeVisible()
                rootView.findViewById<TextView>(R.id.tv_course_main_name).paint.isFakeBoldText =
                    true
                rootView.findViewById<TextView>(R.id.tv_continue_study).paint.isFakeBoldText =
                    true
                enterpriseCurrentStudyBean = response?.data
                rootView.findViewById<TextView>(R.id.tv_current_courseName).text =
                    enterpriseCurrentStudyBean?.coursewareName.toString()
                rootView.findViewById<TextView>(R.id.tv_course_main_name).text =
                    enterpriseCurrentStudyBean?.goodsName.toString()
                // A null forward URL becomes an empty string, so the click handler's contains and
                // substring calls never see null.
                forwardUrl = enterpriseCurrentStudyBean?.forwardUrl ?: ""
                CornerUtil.clipViewCornerByDp(rootView.findViewById<ImageView>(R.id.iv_continue_course_cover), ScreenUtils.dp2px(2f))
                rootView.findViewById<ImageView>(R.id.iv_continue_course_cover).loadCourseSmallRectZhanWeiBg(enterpriseCurrentStudyBean?.coverImg ?: "")
                // Listeners are attached only after the card's views exist, which is why this call
                // follows the inflate above.
                initCurrentCourseFloatLayout()
            } else {
                if (continueStudyLayoutPop == null)
                    continueStudyLayoutPop = rootView.findViewById<ViewStub>(R.id.viewStub_home_continue_study_pop).inflate()
                continueStudyLayoutPop?.makeGone()
            }
        }
    }

    /**
     * With a bean, fills and shows the task card unless the user closed it earlier. The return
     * inside the inline apply exits the whole method without touching the card. A null bean takes
     * the run branch, which hides the card.
     */
    private fun showEnterprisePop(progressBean: EnterpriseProgressBean?) {
        progressBean?.apply {
            if (Fields.isCloseEnterprisePop) return
            if (enterpriseLayoutPop == null)
                enterpriseLayoutPop = rootView.findViewById<ViewStub>(R.id.viewStub_home_enterprise_pop).inflate()
            enterpriseLayoutPop?.makeVisible()
            rootView.findViewById<RelativeLayout>(R.id.ll_enterprise_bg)?.apply {
                // Rounds the card background with a radius of 20.
                CornerUtil.clipViewCornerByDp(this, 20)
            }
            rootView.findViewById<TextView>(R.id.tv_task_name).paint.isFakeBoldText = true
            rootView.findViewById<TextView>(R.id.tv_task_name).text = projectName ?: ""
            rootView.findViewById<TextView>(R.id.tv_childTaskName).text = sonTaskName.toString()
            projectRoute = sonTaskRoute
            projectTaskId = sonTaskId
            isProjectLock = isTaskLock
            rootView.findViewById<TextView>(R.id.tv_go_task).paint.isFakeBoldText = true
            rootView.findViewById<TextView>(R.id.tv_lock_task).paint.isFakeBoldText = true
            // Exactly one of the two buttons is visible, and the click handler below reads that
            // visibility to choose between opening the task and showing a toast.
            if (isProjectLock) {//是否锁定
                rootView.findViewById<TextView>(R.id.tv_go_task).makeGone()
                rootView.findViewById<TextView>(R.id.tv_lock_task).makeVisible()
            } else {
                rootView.findViewById<TextView>(R.id.tv_go_task).makeVisible()
                rootView.findViewById<TextView>(R.id.tv_lock_task).makeGone()
            }
            /**
             * 关闭弹窗
             * **/
            rootView.findViewById<ImageView>(R.id.iv_enterprise_pop_close).setOnClickListener {
                // Held in Fields, so showEnterprisePop returns early for later responses and the
                // card stays closed.
                Fields.isCloseEnterprisePop = true
                enterpriseLayoutPop?.makeGone()
                val map = HashMap<String, String>()
                map["home_continue_task_close_click_projectid"] = projectTaskId.toString()
                map["home_continue_task_close_click_projectname"] = projectName.toString()
                map["home_continue_task_close_click_taskname"] = sonTaskName.toString()
                "home_continue_task_close_click".mobclickEvent(mContext, map)
            }
            /**
             *  点击事件
             * **/
            rootView.findViewById<RelativeLayout>(R.id.ll_enterprise_bg).setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // Opens HttpConfig.h5Url with projectRoute appended directly. For example, the
                // base followed by "task/1" gives a single URL with no separator added. A locked
                // task only shows the not-started toast.
                if (rootView.findViewById<TextView>(R.id.tv_go_task).visibility==View.VISIBLE) {
                    "${HttpConfig.h5Url}$projectRoute".web(mActivity!!)
                } else if (rootView.findViewById<TextView>(R.id.tv_lock_task).visibility==View.VISIBLE) {
                    ToastUtils.showInCenter(context, "当前任务还未开始，请确认开始时间")
                }
                val map = HashMap<String, String>()
                map["home_continue_task_click_projectid"] = projectTaskId.toString()
                map["home_continue_task_click_projectname"] = projectName.toString()
                map["home_continue_task_click_taskname"] = sonTaskName.toString()
                "home_continue_task_click".mobclickEvent(mContext, map)
            }
        } ?: kotlin.run {
            // Inflates only if needed, so a null bean still leaves a hidden card view that later
            // calls can reuse.
            if (enterpriseLayoutPop == null)
                enterpriseLayoutPop = rootView.findViewById<ViewStub>(R.id.viewStub_home_enterprise_pop).inflate()
            enterpriseLayoutPop?.makeGone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the main adapter, then removes the EventBus subscription that initData
        // registered.
        adapter?.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
