/*
 * Shows a study-center screen: a tab strip over a ViewPager with one StudyCenterItemFragment per
 * tag, plus a "continue learning" button. initData registers LiveData observers, and onResume and
 * lazyLoad trigger the requests those observers consume. The observers update the globals
 * Fields.isHasEnterprise and FieldsUtil.courseCount, the button's visibility, forwardUrl and
 * enterpriseCurrentStudyBean, and rebuild the tabs only when the tag titles change. A button click
 * routes courseware links to VideoActivity and opens any other link as a web page, then logs an
 * analytics event.
 */
package com.coder.hydf.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.Fields
import com.coder.hydf.R
import com.coder.hydf.adapter.ViewPagerStudyNewAdapter
import com.coder.hydf.data.EnterpriseCurrentStudyCourseBean
import com.coder.hydf.data.StudyCenterTopTagBean
import com.coder.hydf.event.RefreshUserHasBuyLiveDataEvent
import com.coder.hydf.view_model.HomeViewModel
import com.coder.hydf.view_model.StudyCenterViewModel
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.mobclickPageEnd
import com.dalbevik.commonlibrary.ext.mobclickPageStart
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.CollectionUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.StatusBarUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalbevik.commonlibrary.ext.queryToJson

class StudyCenterNewFragment : BaseFragment() {

    private var tabLayout: TabLayout? = null

    /**
     * Position of the last selected tab; it becomes null if the selection callback gets a null
     * tab.
     */
    internal var currentTabPos: Int? = 0

    /**
     * Tab titles, kept in the same order as tabList and fragments; used to detect whether a new
     * tab response differs from the current one.
     */
    private val titles = ArrayList<String>()

    private val tabList = arrayListOf<StudyCenterTopTagBean>()

    /**
     * 提供初始化数据
     */
    override fun initData(rootView: View) {

        // Sets up the status-bar placeholder view before the observers are registered.
        StatusBarUtil.setStatusViewAttr(rootView.findViewById(R.id.view_status_bar),activity)

        onResponseLiveData()

        rootView.findViewById<TextView>(R.id.tv_go_study).setOnClickListener {
            // Drops rapid repeat taps so the target screen is not opened twice.
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            // forwardUrl holds the link from the latest "continue learning" response, or "" if
            // that response had no link.
            if (forwardUrl.contains("pageName=coursewareDetail")) {

                // Keeps only the query after the first "?", e.g.
                // "x?pageName=coursewareDetail&coursewareId=5" gives
                // "pageName=coursewareDetail&coursewareId=5". With no "?", indexOf gives -1, so
                // the whole string is kept.
                val pageUrlString = forwardUrl.substring(forwardUrl.indexOf("?") + 1, forwardUrl.length)


                //String类型转成json格式
                val jsonStr = pageUrlString.queryToJson()

                // JSONObject(jsonStr) throws if the converted query is not a JSON object;
                // optString falls back to "" when coursewareId is absent.
                ARouter.getInstance()
                    .build("/app/VideoActivity")
                    .withString("fromMain", "fromMain")
                    .withString("urlPath", pageUrlString)
                    .withString("jsonString", jsonStr)
                    .withString("enterType","learning_center")
                    .withString(
                        "coursewareId",
                        JSONObject(jsonStr).optString("coursewareId", "")
                    )
                    .navigation()
            } else {
                forwardUrl.web(mContext)
            }

            val map = HashMap<String, String>()

            // If no study record has arrived, the bean is null and each value becomes the string
            // "null", because toString on a nullable receiver is used.
            map["learning_center_continue_learn_click_goodsid"] = enterpriseCurrentStudyBean?.goodsId.toString()
            map["learning_center_continue_learn_click_goodsname"] = enterpriseCurrentStudyBean?.goodsName.toString()
            map["learning_center_continue_learn_click_coursewareid"] = enterpriseCurrentStudyBean?.coursewareId.toString()
            map["learning_center_continue_learn_click_coursewarename"] = enterpriseCurrentStudyBean?.coursewareName.toString()

            "learning_center_continue_learn_click".mobclickEvent(mContext,map)
        }
    }

    /**
     * Latest "continue learning" record; it is only read for the click analytics.
     */
    private var enterpriseCurrentStudyBean: EnterpriseCurrentStudyCourseBean? = null


    private fun onResponseLiveData() {
        // Stores in a global flag whether the user belongs to any enterprise. Responses that are
        // null, not 200, or carry null data leave the flag unchanged.
        viewModel.userCollegeListLiveData.observe(this, Observer {
            if (it == null) return@Observer
            if (it.code == 200 && it.data != null) {
                it.data?.let { list ->
                    if (list.isEmpty()) {
                        Fields.isHasEnterprise = false

                    } else {
                        if (!list.isEmpty()) {
                            Fields.isHasEnterprise = true
                        }
                    }
                }
            }
        })

        // Stores the new-course count globally and broadcasts "course_count_show_icon" only when
        // the count is positive. Any failed or empty response resets the count to 0.
        viewModel.newCourseCountData.observe(this, Observer {
            if (it != null && it.code == 200 && it.data != null) {
                if (it.data!! > 0) {
                    FieldsUtil.courseCount = it.data!!
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("course_count_show_icon"))
                } else {
                    FieldsUtil.courseCount = 0
                }
            }else{
                FieldsUtil.courseCount = 0
            }
        })

        //继续学习
        viewModel.enterpriseCurrentStudyLiveData.observe(this, Observer {
            // Shows the button with bold text only when a current study record exists. Otherwise
            // the button is hidden, while forwardUrl and the bean keep their previous values.
            if (it != null && it.code == 200 && it.data != null) {
                enterpriseCurrentStudyBean = it.data
                rootView.findViewById<TextView>(R.id.tv_go_study).makeVisible()
                rootView.findViewById<TextView>(R.id.tv_go_study).paint.isFakeBoldText = true
                forwardUrl = it.data?.forwardUrl ?: ""
            } else {
                rootView.findViewById<TextView>(R.id.tv_go_study).makeGone()
            }
        })

        //学习中心TAB
        mStudyViewModel.studyCenterTabListLiveData.observe(this, Observer {
            if (it == null) return@Observer

            if (it.code == 200 && it.data != null) {

                // When the returned titles match the non-empty current ones, the pages are kept
                // and only a refresh event is posted, so the tab fragments are not recreated on
                // every reload.
                if (it.data?.isNullOrEmpty() == false) {
                    val tempTitleList = arrayListOf<String?>()
                    for (i in it.data!!.indices) {
                        tempTitleList.add(it.data!![i]?.tagName)
                    }

                    if (titles.size > 0 && CollectionUtil.isListEqual(titles, tempTitleList)) {
                        EventBus.getDefault().post(RefreshUserHasBuyLiveDataEvent())
                        return@Observer
                    }
                }

                // Reached when the titles differ or there are no current tabs. All three lists are
                // cleared together so their indices stay aligned.
                titles.clear()
                fragments.clear()
                tabList.clear()
                // An empty tag list leaves the lists empty without rebuilding the adapter.
                if (it.data?.isNullOrEmpty() == false) {
                    it.data?.let { it1 -> showTopTabList(it1) }
                }
            }
        })
    }

    //显示tab
    private fun showTopTabList(dataList: List<StudyCenterTopTagBean>) {

        // Fills tabList, titles and fragments in the same order, so a tab position indexes all
        // three.
        for (i in dataList.indices) {
            tabList.add(dataList[i])
            titles.add(dataList[i].tagName)
            fragments.add(
                StudyCenterItemFragment.newInstance(
                    dataList[i].tagId
                )
            )
        }

        tabLayout = rootView.findViewById(R.id.tab_layout)
        // A new adapter is attached on every rebuild, built from the shared fragments and titles
        // lists.
        rootView.findViewById<ViewPager>(R.id.vpStudyCenter).adapter =
            ViewPagerStudyNewAdapter(childFragmentManager, fragments, titles,1)

        //fragment 缓存
        rootView.findViewById<ViewPager>(R.id.vpStudyCenter).offscreenPageLimit = fragments.size

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // The custom text view is attached lazily, so the styled TextView exists before
                // its appearance is set.
                if (tab?.customView == null) {
                    tab?.setCustomView(R.layout.tab_text_layout)
                }

                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTextAppearance(
                    mActivity,
                    R.style.TabLayoutTextUnSelected_studycenter
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab gets the selected style, and the one being left gets the
                // unselected style.
                currentTabPos = tab?.position
                if (tab?.customView == null) {
                    tab?.setCustomView(R.layout.tab_text_layout)
                }

                tab?.customView?.findViewById<TextView>(android.R.id.text1)?.setTextAppearance(
                    mActivity,
                    R.style.TabLayoutTextSelected_studycenter
                )

                // The tab position indexes tabList, with 0 used for a null tab; an exception while
                // logging is swallowed so the tab change still completes.
                try {
                    val map = HashMap<String, String>()

                    map["learning_center_tab_click_id"] =
                        tabList[tab?.position ?: 0].tagId.toString()
                    map["learning_center_tab_click_name"] =
                        tabList[tab?.position ?: 0].tagName.toString()

                    "learning_center_tab_click".mobclickEvent(
                        mContext,
                        map
                    )
                } catch (e: Exception) {

                }
            }
        })

        // Builds the tabs from the adapter's titles and keeps tab and page selection in sync.
        tabLayout?.setupWithViewPager(rootView.findViewById<ViewPager>(R.id.vpStudyCenter))
    }

    private var forwardUrl = ""

    /**
     * 界面可见
     */
    override fun onResume() {
        super.onResume()
        // Applies the dark status-bar font each time the screen returns, since other screens may
        // change it.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2F).keyboardEnable(true)
            .navigationBarWithKitkatEnable(false).init()

        "learning_center_view".mobclickPageStart(mContext)

        // Reloads the college list and course count on every resume; results arrive through the
        // observers registered in initData.
        viewModel.loadUserCollegeListData(JSONObject(), mActivity)

        viewModel.newCourseCount(mActivity)

        // The closure runs in GlobalScope, which is not tied to this fragment's lifecycle.
        GlobalScope.launch(block = StudyCenterNewFragmentOnResumeClosure(this))
    }

    /**
     * 收起
     */
    override fun onPause() {
        super.onPause()

        "learning_center_view".mobclickPageEnd()
    }

    /**
     * 获取布局id
     */
    override fun layoutId(): Int {
        return R.layout.fragment_study_center_new
    }

    internal var fragments: ArrayList<BaseFragment> = ArrayList()

    internal val viewModel: HomeViewModel by viewModel()
    private val mStudyViewModel: StudyCenterViewModel by viewModel()

    override fun lazyLoad() {
        super.lazyLoad()
        //学习中心TAB
        mStudyViewModel.getStudyCenterTopTabList(mActivity)

        setLazyLoad(false)

    }

    override fun notHaveNetWork() {
        super.notHaveNetWork()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // hideStatusView gets false when the fragment is hidden and true when it is shown again.
        if (hidden) {

            StatusBarUtil.hideStatusView(activity, false)
        } else {
            StatusBarUtil.hideStatusView(activity, true)
        }
    }

}
