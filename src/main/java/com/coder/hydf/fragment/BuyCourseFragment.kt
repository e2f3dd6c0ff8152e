/*
 * Shows two course lists in a ViewPager with tabs, and reports page views and tab clicks as
 * analytics events. The child pages, adapter and tab listener are built once, on the first
 * lazyLoad. onResume and onPause start and end page timing for the same page name. notHaveNetWork
 * and onHiddenChanged pass state changes on to the selected child page and the status bar.
 */
package com.coder.hydf.fragment

import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.homepage.adapter.ViewPagerStudyAdapter
import com.coder.hydf.view_model.BuyCourseViewModel
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.mobclickPageEnd
import com.dalbevik.commonlibrary.ext.mobclickPageStart
import com.dalbevik.commonlibrary.util.StatusBarUtil

import org.koin.androidx.viewmodel.ext.android.getViewModel

class BuyCourseFragment : BaseFragment() {

    /**
     * Filled once in lazyLoad. Indices match tab positions, which notHaveNetWork relies on.
     */
    private var fragments = ArrayList<BaseFragment>()

    private val viewModel by lazy {
        getViewModel(clazz = BuyCourseViewModel::class)
    }

    //定义tablayout 的item类容

    private val titles = arrayOf("线上课程","线下课程")
    private lateinit var tabLayout: TabLayout
    /**
     * Reused for each tab click, so tab_name is overwritten rather than added to.
     */
    val commonMap = HashMap<String, String>()
    override fun initData(rootView: View) {

        StatusBarUtil.setStatusViewAttr(rootView.findViewById(R.id.view_status_bar), activity)
    }


    override fun initWindow() {
        setUseImmersionBar(true)
    }

    override fun layoutId(): Int {
        return R.layout.frag_buy_course
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on each resume. The page timing started here is ended by onPause.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true)
            .navigationBarWithKitkatEnable(false)
            .init()
        "buy_list_view".mobclickPageStart(mContext)
    }

    override fun onPause() {
        super.onPause()
        "buy_list_view".mobclickPageEnd()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Guard so later lazyLoad calls do not add pages again or rebuild the adapter.
        if (fragments.size == 0) {
            // Page order pairs showType "2" with titles[0] and showType "1" with titles[1].
            fragments.add(OffAndOnLineFragment.newInstance().showType("2"))
            fragments.add(OffAndOnLineFragment.newInstance().showType("1"))
            //初始化指示器
            tabLayout = rootView.findViewById(R.id.tab_layout)
            //初始化vp
            rootView.findViewById<ViewPager>(R.id.vp_buy_course).adapter =
                ViewPagerStudyAdapter(childFragmentManager, fragments, titles.toList(), PagerAdapter.POSITION_NONE)
            // With two pages this limit is 2, so neither page is destroyed when swiping.
            rootView.findViewById<ViewPager>(R.id.vp_buy_course).offscreenPageLimit = fragments.size
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position 0 logs 线上课程; any other position, or a null tab, logs 线下课程.
                    if (tab != null && tab.position==0){
                        commonMap["tab_name"] = "线上课程"
                        "buy_tab_click".mobclickEvent(mContext,commonMap)
                    }else{
                        commonMap["tab_name"] = "线下课程"
                        "buy_tab_click".mobclickEvent(mContext,commonMap)
                    }
                }

            })


            // Builds the tabs from the adapter's titles.
            tabLayout.setupWithViewPager(rootView.findViewById(R.id.vp_buy_course))
        }

    }

    /**
     * Needs lazyLoad to have run first, since tabLayout is lateinit and fragments must be filled.
     */
    override fun notHaveNetWork() {
        super.notHaveNetWork()
        //取出当前的fragment
        fragments[tabLayout.selectedTabPosition].callback()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes false when the fragment is hidden and true when it is shown again.
        if (hidden) {
            StatusBarUtil.hideStatusView(activity, false)
        } else {
            StatusBarUtil.hideStatusView(activity, true)
        }
    }
}
