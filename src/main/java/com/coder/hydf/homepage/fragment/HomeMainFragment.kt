/*
 * Hosts the home screen as a ViewPager2 of tab pages. The first page is a HomeFragment under the
 * fixed title "发现", followed by one page per tab item returned by the server. initData registers
 * with EventBus, requests the tab list and wires the LiveData observers; the tab-list response
 * builds the pager and tabs. Selecting any other tab requests that tab's consult/share settings,
 * which decide whether the floating consult and share buttons show. Those settings are stored in
 * fields that the invite-share observer reads later, while currentTabPos ties every lookup into
 * mTabList to the selected page.
 */
package com.coder.hydf.homepage.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.adapter.HomeViewPager2FragmentAdapter
import com.coder.hydf.data.ConsultWithShareBean
import com.coder.hydf.data.HomeTabItemBean
import com.coder.hydf.event.RefreshTabRedPotEvent
import com.coder.hydf.fragment.HomeFragment
import com.coder.hydf.view_model.HomeTabViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.event.DismissEvent
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.popup.ShareHomePagePopup
import com.dalbevik.commonlibrary.util.ShareUtil
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.web.CommonWebViewModel2
import com.dalbevik.track.HyTrackDataAPI
import com.zero.personal.view_model.MineViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 首页主fragment
 */
class HomeMainFragment : BaseFragment() {
    /**
     * Pager pages in display order: index 0 is the HomeFragment, and later entries are appended
     * per tab item. The adapter receives this list, and its size also sets offscreenPageLimit.
     */
    private var fragments = arrayListOf<Fragment>()

    //tab
    private var tabLayout: TabLayout? = null
    /**
     * Tab titles kept in step with fragments; TabLayoutMediator reads titles[position] for each
     * pager position, so both lists must grow together.
     */
    private val titles = arrayListOf<String>()
    /**
     * Title view inside the inflated red-dot tab layout. For the red-dot tab, selection styling is
     * applied to this view instead of android.R.id.text1.
     */
    internal var tabText: TextView?=null
    /**
     * Red dot of a text-style tab. It is hidden on a matching RefreshTabRedPotEvent or when that
     * tab is selected and is TYPE_0.
     */
    private var tvTabTextRedPot: TextView?=null
    //图片形式tab的红点
    private var redPotWhenImg: TextView?=null

    /**
     * Container of the consult and share buttons. It is hidden on the first tab and whenever the
     * current tab type is neither TYPE_0 nor TYPE_1.
     */
    internal var llFloatArea: LinearLayout?=null

    //分享
    internal var ivHomeShare: ImageView?=null

    //卫星按钮
    internal var ivHOmeConsult: ImageView?=null

    /**
     * Dimming mask hidden by both the popup dismiss listener and onDismissEvent.
     */
    internal var homeViewMask :View?=null

    //分享弹窗
    internal var popShare: ShareHomePagePopup?=null

    //此界面的tab请求数据
    internal var mTabList = arrayListOf<HomeTabItemBean>()
    /**
     * Consult/share configs from the latest response for the current tab. Its size chooses the
     * single or multiple branch here and in the moments-share branch of shareWithObserver.
     */
    private var consultWithShareList = arrayListOf<ConsultWithShareBean>()

    //卫星按钮引流数据
    private var mConsultWithShareBean: ConsultWithShareBean?=null

    /**
     * Supplies the home tab list, the consult/share config and consult-source submission.
     */
    private val viewModel by viewModel<HomeTabViewModel>()
    /**
     * Used only for the user's enterprise list, loaded when the consult button is clicked.
     */
    private val mineViewModel by viewModel<MineViewModel>()

    //分享viewModel
    internal val viewModelShare by viewModel<CommonWebViewModel2>()

    /**
     * Index into mTabList, not a pager position: the selected pager position minus 1, because page
     * 0 has no mTabList entry. It stays 0 until a non-first tab is selected, so reads before that
     * refer to mTabList[0].
     */
    internal var currentTabPos = 0
    //第一个显示的位置
    private var tabFirstShowPos=0

    //红点位置
    internal var tabRedpotPosition=0

    /**
     * Set once the first tab with firstFlage 0 is picked as the default page, so later matching
     * tabs are ignored.
     */
    private var isShowFirstPage=false
    //是否显示红点
    internal var isShowRedPot=true


    //分享，卫星按钮 参数init
    //分享URL
    internal var shareUrl = ""
    //分享标题
    internal var shareTitle = ""
    //分享简介
    internal var description = ""
    //分享方式
    private var shareLinkMode = ""

    // 0 分享的keyboard 1.微信好友 2.微信朋友圈
    internal var sharePosition = 0
    //分享 是多个的时候，选中的分享
    private var shareHasSelectPos = 0
    //分享id
    internal var h5ShareBusinessId=0
    //分享的类型
    internal var resourceClickType = 9
    //分享的封面
    internal var imgUrl = ""

    //shareId
    private var shareId = ""
    //分享路径
    private var sharePath = ""
    internal var posterShareMap = HashMap<String, Any>()
    /**
     * Parameters for updateInviteShare. The same keys are overwritten on each share, so stale
     * values are replaced rather than accumulated.
     */
    internal var updateShareMap = HashMap<String, Any>()

    /**
     * Holds the tabId of the tab opened by default. The code treats 0 as meaning that no tab has
     * been stored yet.
     */
    private val sharedPrefs: SharedPrefsManager by inject()



    /**
     * Factory with no arguments; every parameter is filled later from LiveData responses.
     */
    companion object {
        fun newInstance():HomeMainFragment{
            return HomeMainFragment()
        }
    }

    /**
     * Tells BaseFragment to apply an immersive status bar for this fragment.
     */
    override fun initWindow() {
        useImmersionBar = true
    }

    /**
     * Only delegates to the base class; callback resets isLazyLoad before calling it so the base
     * logic can run again.
     */
    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun layoutId()=R.layout.fragment_home_main


     /**
      * Reapplied on every resume so the status bar returns to dark font with 0.2 alpha whenever
      * this screen comes back.
      */
     override fun onResume() {
        super.onResume()
         //处理白色状态栏背景黑色字体的变化
         ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).keyboardEnable(true).navigationBarWithKitkatEnable(false).init()
     }

    /**
     * EventBus registration here is paired with unregister in onDestroy. The observers are
     * attached after the request is issued; LiveData still delivers the latest value once the
     * observer becomes active.
     */
    override fun initData(rootView: View) {
        EventBus.getDefault().register(this)
        // These views must be found before onLiveDataChange and onClickListener run, because both
        // use them.
        llFloatArea = rootView.findViewById<LinearLayout>(R.id.ll_float_area)
        ivHomeShare = rootView.findViewById<ImageView>(R.id.iv_home_share)
        ivHOmeConsult = rootView.findViewById<ImageView>(R.id.iv_home_consult)
        homeViewMask = rootView.findViewById<View>(R.id.home_view_mask)

        //获取首页Tab
        viewModel.getHomeTabListRequest(context)
        //设置沉浸式状态栏高度
        StatusBarUtil.setStatusViewAttr(rootView.findViewById(R.id.view_status_bar), activity)
        // Attaches all response observers, including the share observers set up at the end.
        onLiveDataChange()
        onClickListener()
        //弹窗关闭时隐藏遮罩
        popShare?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            // Only attached if popShare already exists at this point; dismissing the popup then
            // hides the mask.
            override fun onDismiss() {
                homeViewMask.makeGone()
            }
        })
        // Runs after the layout is found, because it reads the ViewPager2 from rootView.
        initVp2Scroll()
    }



    //放大ViewPager2内部RecyclerView的滑动阈值
    private fun initVp2Scroll() {
        // Any reflection failure is swallowed, which leaves the default touch slop in place.
        try {
            // ViewPager2 exposes no public accessor for its inner RecyclerView, so the private
            // field is read directly.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView =
                recyclerViewField.get(rootView.findViewById<ViewPager2>(R.id.vp_home)) as RecyclerView

            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            // Multiplies the slop by 5, for example 8 px becomes 40 px, so a drag must travel five
            // times farther before the pager starts paging.
            val touchSlop = touchSlopField[recyclerView] as Int
            touchSlopField[recyclerView] = touchSlop * 5
        } catch (ignore: Exception) {
        }
    }

    /**
     * Wires three observers in turn: the tab list, which builds the pager; the consult/share
     * config, which sets the buttons and share fields; and the enterprise list, which is triggered
     * by the consult click.
     */
    private fun onLiveDataChange() {
        viewModel.homeTabListLiveData.observe(this, Observer {
            // A failed code, a null response or null data all fall back to a pager with only the
            // HomeFragment page.
            if (it != null && it.getCode() == 200 && it.getData() != null) {
                if (it.getData()!=null && it.getData()!!.isNotEmpty()){
                    mTabList.clear()
                    // The response list replaces mTabList; the cast expects the data to be an
                    // ArrayList.
                    mTabList = it.getData() as ArrayList<HomeTabItemBean>
                    showTabLayout(it.getData()!!)
                }else{
                    // An empty tab list also produces only the single first page.
                    showOnlyHomeTab()
                }
            }else{
                showOnlyHomeTab()
            }
        })
        //引流卫星按钮数据
        viewModel.consultWithShareLiveData.observe(this, Observer {
            // Handles the config requested by showConsultWithShare, which always sets
            // currentTabPos first, so mTabList[currentTabPos] here is the newly selected tab.
            if (it != null && it.getCode() == 200 && it.getData() != null) {
                consultWithShareList = it.getData() as ArrayList<ConsultWithShareBean>
                if (consultWithShareList.isNotEmpty()) {
                    // The share link is the h5 base URL joined with the current tab's tabPath;
                    // shareWithObserver later appends the referral id.
                    shareUrl = HttpConfig.h5Url + mTabList[currentTabPos].tabPath
                    //h5活动分享的组件id
                    h5ShareBusinessId = mTabList[currentTabPos].tabId
                    // With exactly one config, that config supplies all share texts and the
                    // consult flag.
                    if (consultWithShareList.size == 1) {
                        mConsultWithShareBean = consultWithShareList[0]
                        shareTitle = mConsultWithShareBean!!.shareTopic
                        description = mConsultWithShareBean!!.shareSubTopic
                        shareLinkMode = mConsultWithShareBean!!.shareMode
                        sharePath = mConsultWithShareBean!!.shareContent?:""
                        imgUrl = mConsultWithShareBean!!.sharePic
                        // TYPE_0 shows the share button, TYPE_1 hides it, and both show consult
                        // only when consultFlag is 1. Any other type falls through to hide the
                        // whole area.
                        when (mTabList[currentTabPos].tabType) {
                            "TYPE_0" -> {
                                if (mConsultWithShareBean != null && mConsultWithShareBean!!.consultFlag == 1) {
                                    //显示咨询
                                    ivHOmeConsult.makeVisible()
                                } else {
                                    ivHOmeConsult.makeGone()
                                }
                                ivHomeShare.makeVisible()
                                llFloatArea.makeVisible()
                                // Returning here skips the llFloatArea.makeGone() below, which is
                                // meant only for other tab types.
                                return@Observer
                            }
                            "TYPE_1" -> {
                                if (mConsultWithShareBean != null && mConsultWithShareBean!!.consultFlag == 1) {
                                    //显示咨询
                                    ivHOmeConsult.makeVisible()
                                } else {
                                    ivHOmeConsult.makeGone()
                                }
                                ivHomeShare.makeGone()
                                llFloatArea.makeVisible()
                                return@Observer
                            }
                        }
                        // Reached only when the tab type matched neither branch.
                        llFloatArea.makeGone()
                    } else {
                        //多个分享的时候 要找是否有选中的
                        for (i in 0 until consultWithShareList.size) {
                            if (consultWithShareList[i].selectedMode == 1) {
                                shareHasSelectPos = i
                                mConsultWithShareBean = consultWithShareList[i]
                                shareTitle = mConsultWithShareBean!!.shareTopic
                                description = mConsultWithShareBean!!.shareSubTopic
                                shareLinkMode = mConsultWithShareBean!!.shareMode
                                sharePath = mConsultWithShareBean!!.shareContent ?: ""
                                imgUrl = mConsultWithShareBean!!.sharePic

                                when (mTabList[currentTabPos].tabType) {
                                    "TYPE_0" -> {
                                        if (mConsultWithShareBean != null && mConsultWithShareBean!!.consultFlag == 1) {
                                            //显示咨询
                                            ivHOmeConsult.makeVisible()
                                        } else {
                                            ivHOmeConsult.makeGone()
                                        }
                                        ivHomeShare.makeVisible()
                                        llFloatArea.makeVisible()
                                        // Uses continue rather than return, so later selected
                                        // entries are still scanned.
                                        continue
                                    }
                                    "TYPE_1" -> {
                                        if (mConsultWithShareBean != null && mConsultWithShareBean!!.consultFlag == 1) {
                                            //显示咨询
                                            ivHOmeConsult.makeVisible()
                                        } else {
                                            ivHOmeConsult.makeGone()
                                        }
                                        ivHomeShare.makeGone()
                                        llFloatArea.makeVisible()
                                        continue
                                    }
                                }

                                // Runs only for a selected entry whose tab type is neither TYPE_0
                                // nor TYPE_1.
                                llFloatArea.makeGone()
                            }
                        }
                    }
                }
            }
        })



        //判断个人是否存在企业，没有则引导到创建企业页面
        mineViewModel.userCollegeListLiveData.observe(this, Observer {
            // Reached after a consult click loads the user's enterprise list.
            if (it!=null && it.getCode()==200 && it.getData()!=null){
                val mList = it.getData()
                // With no enterprises, the global flag is cleared and the create-enterprise screen
                // opens with the current tab name.
                if (mList.isNullOrEmpty()) {
                    Fields.isHasEnterprise = false
                    ARouter.getInstance().build("/college/CreateEnterpriseMainActivity").withString("homeTabName", mTabList[currentTabPos].tabName).navigation()
                }else{
                    Fields.isHasEnterprise = true
                    val size = mList.size
                    // Each enterprise with select equal to 1 submits a JOIN consult source, tracks
                    // the activation and opens the aboutUs web page with its enterpriseId and
                    // businessType 10. Several selected entries would open several pages.
                    for (i in 0 until size) {
                        if (mList[i].select!=null && mList[i].select==1){
                            viewModel.submitConsultSource(getMContext(), mTabList[currentTabPos].tabName, "${mList[i].enterpriseId}", "JOIN")
                            try {
                                HyTrackDataAPI.getInstance().trackActionWithBusinessSource("oldEnterprise_activate", "oldEnterprise_activate", "${mList[i].enterpriseId}")
                            } catch (e: Exception) {
                            }
                            //已经有企业了，去web页面
                            (HttpConfig.h5Url + "/aboutUs?enterpriseId=" + mList[i].enterpriseId + "&&businessType=10").web(getMContext())
                        }
                    }
                }
            }
        })
        // The share observers are registered here, so they exist from initData onward.
        shareWithObserver()
    }


    /**
     * 显示单个Tab
     */
    private fun showOnlyHomeTab() {
        //设置tab
        titles.add("发现")
        // Single-page fallback, so offscreenPageLimit below becomes 1.
        fragments.add(HomeFragment.newInstance())
        tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)
        rootView.findViewById<ViewPager2>(R.id.vp_home).adapter = HomeViewPager2FragmentAdapter(activity, fragments)
        rootView.findViewById<ViewPager2>(R.id.vp_home).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        rootView.findViewById<ViewPager2>(R.id.vp_home).offscreenPageLimit = fragments.size

        tabLayout?.addOnTabSelectedListener(HomeMainFragmentShowOnlyHomeTabClosure())
        //关联tab与ViewPager2，点击tab可切换页面
        TabLayoutMediator(tabLayout!!, rootView.findViewById<ViewPager2>(R.id.vp_home), object : TabLayoutMediator.TabConfigurationStrategy {
            // Labels each tab with the title at the same pager position.
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                // Set text on the tab(whose title is from ArrayList object -- titles)
                tab.text = titles[position]
            }
        }).attach()
    }

    /**
     * 显示Tablayout
     */
    private fun showTabLayout( mList: List<HomeTabItemBean>) {
        // Any exception stops the rest of the setup silently, and titles or fragments already
        // added stay in place.
        try {
            //设置tab
            titles.add("发现")
            fragments.add(HomeFragment.newInstance())
            // Item i maps to pager position i + 1, because the HomeFragment page comes first.
            val size = mList.size
            for (i in 0 until size) {
                titles.add(mList[i].tabName?:"")
                // TYPE_0 gets a detail page built from tabId and tabPath; TYPE_1 gets a list page
                // built from tabId, dataFlag and the item index.
                if (mList[i].tabType == "TYPE_0") {
                    fragments.add(HomeCourseLiveDetailFragment.newInstance().loadActiveParams(mList[i].tabId, mList[i].tabPath))
                } else if (mList[i].tabType == "TYPE_1") {
                    fragments.add(HomeCourseLiveListFragment.newInstance().loadActiveParams(mList[i].tabId, mList[i].dataFlag, i))
                }
                // A tab can become the default only if no priority tab is stored or its tabId
                // differs from the stored one. With stored id 7 and tabs [7, 9] that both have
                // firstFlage 0, index 1 is chosen.
                if (sharedPrefs.getHomePriorityPage()==0 ||(sharedPrefs.getHomePriorityPage()!=0 && sharedPrefs.getHomePriorityPage() != mList[i].tabId)) {
                    //取第一个firstFlage为0的tab
                    if (mList[i].firstFlage == 0 && !isShowFirstPage){
                        tabFirstShowPos=i
                        isShowFirstPage=true
                    }
                }
               //显示红点且第一次进入
                if (mList[i].badgeState==1 && isShowRedPot){
                    tabRedpotPosition=i
                    isShowRedPot=false
                }
            }
            // offscreenPageLimit equals the page count, so every page is kept alive instead of
            // being recreated on swipe.
            tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)
            rootView.findViewById<ViewPager2>(R.id.vp_home).adapter = HomeViewPager2FragmentAdapter(activity, fragments)
            rootView.findViewById<ViewPager2>(R.id.vp_home).orientation = ViewPager2.ORIENTATION_HORIZONTAL
            rootView.findViewById<ViewPager2>(R.id.vp_home).offscreenPageLimit = fragments.size
            //注册tablayout监听
            tabLayoutListener(mList)
            //关联tab与ViewPager2，点击tab可切换页面
            TabLayoutMediator(tabLayout!!, rootView.findViewById<ViewPager2>(R.id.vp_home), object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = titles[position]
                }
            }).attach()

            //自定义Tab红点设置
            for (i in 0 until  tabLayout!!.tabCount) {
                if (i == tabRedpotPosition+1 && !isShowRedPot){
                    val tab = tabLayout?.getTabAt(i)
                    val tabItem = LayoutInflater.from(getMActivity()).inflate(R.layout.item_tablayout_custom_redpot, null)
                    tabText = tabItem.findViewById<TextView>(R.id.tv_taItem_title)
                    //tab红点
                    tvTabTextRedPot = tabItem.findViewById<TextView>(R.id.tv_text_redPot)
                    //设置tab不是图片
                   if (mList[tabRedpotPosition].iconUrl.isNullOrEmpty()){
                       tabText?.text = mList[tabRedpotPosition].tabName
                       tab?.customView = tabItem
                   }
                }
            }
            //设置tab可能会是图片形式
            for (i in 1 until tabLayout!!.tabCount) {
                if (!mList[i-1].iconUrl.isNullOrEmpty()) {
                    val tab = tabLayout?.getTabAt(i)
                    val tabItem = LayoutInflater.from(getMActivity()).inflate(R.layout.layout_item_tab_custom, null)
                    val tabText = tabItem.findViewById<ImageView>(R.id.iv_tabConfig_custom_style)
                    //找到对应的红点
                    if (i == tabRedpotPosition + 1 && !isShowRedPot) {
                        redPotWhenImg = tabItem.findViewById<TextView>(R.id.tv_img_redPot)
                        redPotWhenImg.makeVisible()
                    }
                    tabText?.load(mList[i - 1].iconUrl)
                    tab?.customView = tabItem
                }
            }
            //默认打开优先显示的tab(下标+1，跳过发现)
            if (sharedPrefs.getHomePriorityPage() == 0 && isShowFirstPage || sharedPrefs.getHomePriorityPage() != mList[tabFirstShowPos].tabId && isShowFirstPage) {
                // Guards against a default index that has no matching page.
                if (tabFirstShowPos + 1 < fragments.size)
                    rootView.findViewById<ViewPager2>(R.id.vp_home).currentItem = tabFirstShowPos + 1
                //存储优先显示的tabId
                sharedPrefs.setHomePriorityPage(mList[tabFirstShowPos].tabId)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 给tab设置选中监听，切换字体样式
     */
    private fun tabLayoutListener(mList: List<HomeTabItemBean>) {
        // Every selection refreshes the button area, clears the dot on a TYPE_0 red-dot tab,
        // tracks the change and restyles the tab text; unselection restores the unselected style.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            //选中后触发
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs without a custom view get tab_text_layout, so the android.R.id.text1 lookup
                // below finds a TextView.
                if (tab?.customView==null)tab?.setCustomView(R.layout.tab_text_layout)
                // Runs before the consult refresh; it clears the dot when a TYPE_0 red-dot tab is
                // opened.
                onClickVpDetailPage(mList,tab!!.position)
                //发出调用请求，刷新卫星按钮
                showConsultWithShare(tab)
                //除发现页外上报首页tab切换事件
                try {
                    if(tab!=null && tab.position!=0){
                        // showConsultWithShare has just updated currentTabPos, so this tracks the
                        // newly selected tab. The first tab is excluded because it has no mTabList
                        // entry.
                        HyTrackDataAPI.getInstance().trackActionSource("${mTabList[currentTabPos].dataFlag}_homeTab_change")
                    }
                } catch (e: Exception) {
                }

                //selected 点击 unselected 失去选中
                if (tab != null && tab.position==tabRedpotPosition+1 && !isShowRedPot){
                    tabText?.setTextAppearance(getMActivity(), R.style.TabLayoutTextSelected)
                    return
                }else{
                    //设置点击字体大小，替换样式
                    tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTextAppearance(getMActivity(), R.style.TabLayoutTextSelected)
                }

                //点击tab的埋点
                try {
                    // Tab click tracking keyed by the current tab's id and name; any failure is
                    // ignored.
                    val map = HashMap<String, String>()
                    map["home_discovery_tab_click_id"] = "${mTabList[currentTabPos].tabId}"
                    map["home_discovery_tab_click_name"] = "${mTabList[currentTabPos].tabName}"
                    "home_discovery_tab_click".mobclickEvent(getMContext(), map)
                } catch (e: Exception) {
                }
            }

            //取消选中时调用
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Mirrors onTabSelected: it ensures a custom view exists, then applies the
                // unselected style either to tabText or to text1.
                if (tab?.customView==null)tab?.setCustomView(R.layout.tab_text_layout)
                if (tab != null && tab.position==tabRedpotPosition+1 && !isShowRedPot){
                    tabText?.setTextAppearance(getMActivity(), R.style.TabLayoutTextUnSelected)
                }else{
                    tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTextAppearance(getMActivity(), R.style.TabLayoutTextUnSelected)
                }
            }
        })
    }

    /**
     * Delivered on the main thread, because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun onDismissEvent(event: DismissEvent) {
        homeViewMask?.makeGone()
    }

    //对应红点的tab被刷新时隐藏红点
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun onRefreshRedPotEvent(event: RefreshTabRedPotEvent) {
         // event.type is compared with the mTabList index of the red-dot tab, not with a pager
         // position.
         if (event.type == tabRedpotPosition){
             //隐藏图片tab的红点
             redPotWhenImg?.let {
                 if (it.visibility==View.VISIBLE){
                     it.makeGone()
                 }
             }
             //隐藏文字tab的红点
             tvTabTextRedPot?.makeGone()
         }
    }

    //切换tab时刷新卫星按钮，发现tab不显示
    private fun showConsultWithShare(tab: TabLayout.Tab?) {
        //发现tab隐藏卫星按钮栏
       if (tab?.position ==  0) {
           // The first tab hides the button area and leaves currentTabPos unchanged.
           llFloatArea.makeGone()
       } else {
           //tab位置减去发现tab
           currentTabPos = tab?.position!! - 1
           // The response arrives through consultWithShareLiveData, whose observer decides what
           // the buttons show for this tab.
           viewModel.getShowConsultWithShare(getMContext(), mTabList[currentTabPos].tabId,2)
        }
    }


    /**
     * Hides both red-dot views when the selected page is the red-dot tab and its item is TYPE_0.
     * Position 0 is excluded, because it has no item in mList.
     */
    private fun onClickVpDetailPage(mList: List<HomeTabItemBean>,position: Int) {
        if (position != 0 && mList[position - 1].tabType == "TYPE_0"){
            if (position == tabRedpotPosition+1 && !isShowRedPot){
                redPotWhenImg?.let {
                    if (it.visibility==View.VISIBLE){
                        it.makeGone()
                    }
                }
                tvTabTextRedPot?.makeGone()
            }
        }
    }



    /**
     * Shows or hides the status view to match the fragment's own visibility.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            //隐藏
            StatusBarUtil.hideStatusView(activity, false)
        }else{
            //显示
            StatusBarUtil.hideStatusView(activity, true)
        }

    }

    /**
     * 监听
     */
    private fun onClickListener() {
        //卫星按钮点击
        ivHOmeConsult?.setOnClickListener(object : View.OnClickListener {
            // A click tracks the current tab's dataFlag if it has one, loads the enterprise list
            // and tracks the consult request. Any tracking failure is ignored.
            override fun onClick(v: View?) {
                // Ignores a repeated tap so the enterprise list is not requested twice.
                if (Utils.isFastDoubleClick()) {
                    return
                }
                //点击活动卫星按钮的埋点
                try {
                    val dataFlag = mTabList[currentTabPos].dataFlag
                    if (!dataFlag.isNullOrEmpty()) {
                        HyTrackDataAPI.getInstance().trackActionSource(mTabList[currentTabPos].dataFlag)
                    }
                } catch (e: Exception) {
                }
                // The result is handled by the userCollegeListLiveData observer, which routes
                // either to enterprise creation or to the web page.
                mineViewModel.loadUserCollegeListData(JSONObject(), getMContext())
                //点击卫星按钮的埋点
                try {
                    val map = HashMap<String, String>()
                    map["discovery_request_click_id"] = "${mTabList[currentTabPos].tabId}"
                    map["discovery_request_click_title"] = "${mTabList[currentTabPos].tabName}"
                    map["discovery_request_click_terminal"] = "Android"
                    "discovery_request_click".mobclickEvent(getMContext(), map)
                } catch (e: Exception) {
                }
            }
        })


        //分享点击
        ivHomeShare?.setOnClickListener(HomeMainFragmentOnClickListenerClosure2(this))
    }

    //分享keyboard监听
    private fun shareWithObserver() {
        // The returned shareId is added to the link as referralId, joined with & if the URL
        // already has a query and with ? otherwise. Shareid abc turns "/p" into
        // "/p?referralId=abc" and "/p?a=1" into "/p?a=1&referralId=abc".
        viewModelShare.inviteShareLiveData.observe(this, Observer {
            if (it != null && it.getCode() == 200 && it.getData() != null) {
                //shareId 拼接到链接的referralId
                shareId = it.getData() as String
                val shareLink = shareUrl + if (shareUrl.contains("?")) {
                    "&referralId=${shareId}"
                } else {
                    "?referralId=${shareId}"
                }
                // sharePosition is set elsewhere before the invite request; 1 and 2 pick WeChat
                // friend or moments, as the field comment describes.
                if (sharePosition == 1) {
                    if (shareLinkMode == "h5") {
                        ShareUtil.shareWeb(getMContext(), 0, shareLink, shareTitle, description, imgUrl)
                        //其余企业小程序
                    } else if (shareLinkMode == "miniProgrammer") {
                        // A mini program share gets the referral id on its own sharePath as well
                        // as on the web link.
                        val sharePathLink = sharePath + if (sharePath.contains("?")) {
                            "&referralId=${shareId}"
                        } else {
                            "?referralId=${shareId}"
                        }
                        ShareUtil.shareMiniProgram(getMContext(), 0, shareLink, sharePathLink, shareTitle, description, imgUrl)
                    }
                    updateShareMap["shareId"] = shareId
                    updateShareMap["operateType"] = 1
                    updateShareMap["resourceType"] = resourceClickType
                    updateShareMap["shareType"] = 1
                    //h5存储活动id（链接活动组件id）
                    updateShareMap["shareBusinessId"] = h5ShareBusinessId
                } else if (sharePosition == 2) {
                    //微信朋友圈
                    if (consultWithShareList.size == 1) {
                        // With a single config, a mini program cannot be shared to moments and
                        // only a toast is shown.
                        if (shareLinkMode == "miniProgrammer") {
                            ToastUtils.showBottom(getMContext(), "暂不支持向朋友圈分享")
                        } else {
                            ShareUtil.shareWeb(getMContext(), 1, shareLink, shareTitle, description, imgUrl)
                        }
                        //多个数据
                    } else if (consultWithShareList.size > 1) {
                        if (shareLinkMode == "h5") {
                            ShareUtil.shareWeb(getMContext(), 1, shareLink, shareTitle, description, imgUrl)
                            //其余企业小程序
                        } else if (shareLinkMode == "miniProgrammer") {
                            //如果第一个被选中
                            if (shareHasSelectPos == 0) {
                                // When the selected config is a mini program, moments receive
                                // another entry's title, subtitle and picture: entry 1 if entry 0
                                // was selected, otherwise entry 0. This needs at least two
                                // entries, which the size check guarantees.
                                ShareUtil.shareWeb(getMContext(), 1, shareLink, consultWithShareList[1].shareTopic, consultWithShareList[1].shareSubTopic, consultWithShareList[1].sharePic)
                            } else {
                                ShareUtil.shareWeb(getMContext(), 1, shareLink, consultWithShareList[0].shareTopic, consultWithShareList[0].shareSubTopic, consultWithShareList[0].sharePic)
                            }
                        }
                    }
                    updateShareMap["shareId"] = shareId
                    updateShareMap["operateType"] = 2
                    updateShareMap["resourceType"] = resourceClickType
                    updateShareMap["shareType"] = 1
                    //h5存储活动组件
                    updateShareMap["shareBusinessId"] = h5ShareBusinessId
                }
                // Sent after every successful invite response, using whatever updateShareMap holds
                // at that moment.
                viewModelShare.updateInviteShare(updateShareMap, getMContext())
            }
        })
        viewModelShare.updateInviteShareLiveData.observe(this, HomeMainFragmentShareWithObserverClosure2)
    }

    /**
     * Clearing isLazyLoad lets lazyLoad run again when the base class calls back.
     */
    override fun callback() {
        super.callback()
        isLazyLoad = false
        lazyLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so events stop arriving after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun notHaveNetWork() {
        super.notHaveNetWork()
    }
}
