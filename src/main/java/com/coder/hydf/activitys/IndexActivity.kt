package com.coder.hydf.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.AppInfoUtil
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.fragment.BuyCourseNewFragment
import com.coder.hydf.fragment.EnterpriseHomeFragment
import com.coder.hydf.fragment.StudyCenterNewFragment
import com.coder.hydf.homepage.fragment.HomeMainFragment
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.dialogFragment.WXHomeNoticeFragmentDialog
import com.dalbevik.commonlibrary.event.IndexKnowPopShowEvent
import com.dalbevik.commonlibrary.event.RefreshCompanyLogoEvent
import com.dalbevik.commonlibrary.util.Constants
import com.zero.personal.fragments.MineFragment
import com.zero.personal.view_model.MineViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.android.ext.android.get

/**
 * 首页: 底部五个 tab (首页、选课、企业专区、学习、我的)
 */
class IndexActivity : BaseActivity() {

    companion object {
        const val TAB_HOME = 0
        const val TAB_BUY_COURSE = 1
        const val TAB_ENTERPRISE = 2
        const val TAB_STUDY = 3
        const val TAB_MINE = 4
        private const val TWO_DAYS = 2 * 24 * 60 * 60 * 1000L
    }

    /** ARouter 传入: enterprise 时打开企业专区 */
    var jumpPage: String? = null

    internal val sharedPrefs: SharedPrefsManager by lazy(IndexActivitySpecialInlinedInjectClosure(this, null, null))
    private val homeViewModel by lazy { IndexActivitySpecialInlinedViewModelClosure(this, null, null)() as HomeViewModel }
    private val mineViewModel by lazy { IndexActivitySpecialInlinedViewModelClosure2(this, null, null)() as MineViewModel }

    internal var firstGuideViewController: Controller? = null
    internal var wxHomeNoticeFragmentDialog: WXHomeNoticeFragmentDialog? = null

    private val fragments: List<Fragment> by lazy {
        listOf(get<HomeMainFragment>(), get<BuyCourseNewFragment>(), get<EnterpriseHomeFragment>(),
            get<StudyCenterNewFragment>(), get<MineFragment>())
    }
    private val tabIds = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_buy_course, R.id.tv_tab_enterprise,
        R.id.tv_tab_study, R.id.tv_tab_mine)
    private var currentTab = -1

    override fun layoutId(): Int = R.layout.activity_index

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        tabIds.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { click(index) } }
        click(tabFor(jumpPage, intent.getStringExtra("pushUrl")))
    }

    override fun initData() {
        registerReceiver(Constants.JUDGE_STUDY, Constants.JUDGE_BUY_COURSE, Constants.TO_COMPANY, Constants.JUDGE_LOGIN)
        homeViewModel.userCollegeInfoLiveData.observe(this, IndexActivityViewModelObserverClosure3)
        homeViewModel.companyLogoLiveData.observe(this, SplashActivityViewModelObserverClosure)
        mineViewModel.userWxStateLiveData.observe(this, IndexActivityViewModelObserverClosure4(this))
        homeViewModel.getUserCollegeInfo(JSONObject(), this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        click(tabFor(intent.getStringExtra("jumpPage"), intent.getStringExtra("pushUrl")))
    }

    /** 推送地址或 jumpPage 对应的 tab; 其它推送地址存入 Fields.pushUrl, 由首页打开 */
    private fun tabFor(jump: String?, pushUrl: String?): Int = when {
        jump == "enterprise" || pushUrl?.contains("navigator://tab/enterpriseArea") == true -> TAB_ENTERPRISE
        pushUrl?.contains("navigator://tab/study") == true -> TAB_STUDY
        else -> {
            if (!pushUrl.isNullOrEmpty()) Fields.pushUrl = pushUrl
            if (currentTab >= 0) currentTab else TAB_HOME
        }
    }

    override fun executeReceiver(context: Context, intent: Intent) {
        when (intent.action) {
            Constants.JUDGE_STUDY -> click(TAB_STUDY)
            Constants.JUDGE_BUY_COURSE -> click(TAB_BUY_COURSE)
            Constants.TO_COMPANY -> click(TAB_ENTERPRISE)
            Constants.JUDGE_LOGIN -> {
                sharedPrefs.saveToken("")
                ARouter.getInstance().build("/app/LoginActivity").navigation(this)
            }
        }
    }

    /** 切换到第 index 个 tab */
    fun click(index: Int) {
        if (index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_index_content, fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
        tabIds.forEachIndexed { i, id ->
            findViewById<TextView>(id).setTextColor(
                ContextCompat.getColor(this, if (i == index) R.color.colorAccent else R.color.color_999999))
        }
        currentTab = index
    }

    fun getAppVersion(): String = AppInfoUtil.getVersionName(this)

    /** 距上次微信提醒弹窗是否已超过两天 */
    fun isAboveTwoDays(): Boolean =
        System.currentTimeMillis() - sharedPrefs.getHomeWxNoticePopTime(sharedPrefs.userId) >= TWO_DAYS

    /** 首次进入: 引导到企业专区/企业大学 */
    private fun showFirstGuideView() {
        firstGuideViewController = NewbieGuide.with(this)
            .setLabel("index_first_guide")
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(findViewById<View>(R.id.tv_tab_enterprise))
                .setLayoutRes(R.layout.guide_index_company)
                .setOnLayoutInflatedListener(IndexActivityShowFirstGuideViewClosure))
            .setOnGuideChangedListener(IndexActivityShowFirstGuideViewClosure2())
            .show()
    }

    /** 引导到"我的"页面的微信提醒开关 */
    fun showMineWxLayoutGuideView() {
        NewbieGuide.with(this)
            .setLabel("mine_wx_guide")
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(findViewById<View>(R.id.tv_tab_mine))
                .setLayoutRes(R.layout.guide_mine_wx))
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIndexKnowPopShow(event: IndexKnowPopShowEvent) {
        if (event.code == 1) {
            showFirstGuideView()
        } else {
            mineViewModel.queryUserWxState(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCompanyLogo(event: RefreshCompanyLogoEvent) {
        homeViewModel.loadCompanyLogoData(JSONObject(), this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
