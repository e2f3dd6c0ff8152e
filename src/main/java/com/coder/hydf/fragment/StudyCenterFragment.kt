/*
 * Builds a two-tab learning screen: on the first lazyLoad it creates the online and offline list
 * fragments and hands them, with the titles, to a ViewPagerStudyAdapter. It then binds the
 * TabLayout to the pager. Tab selections send an analytics event that names the chosen tab.
 * onResume and onPause bracket a page-view event. When the network is reported missing, the
 * fragment under the selected tab gets its callback.
 */
package com.coder.hydf.fragment

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.homepage.adapter.ViewPagerStudyAdapter
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.mobclickPageEnd
import com.dalbevik.commonlibrary.ext.mobclickPageStart
import com.dalbevik.commonlibrary.util.StatusBarUtil
import java.util.HashMap

/**
 * Description: 学习中心
 */
class StudyCenterFragment : BaseFragment() {

    /**
     * Index order matches fragments: 0 is the online list and 1 the offline list, used both as tab
     * labels and as the analytics tab_name.
     */
    private val titles = arrayOf("线上课程", "线下课程")

    /**
     * Stays empty until lazyLoad fills it, so its size doubles as the "pager already built" flag.
     */
    private val fragments = ArrayList<BaseFragment>()

    /**
     * Null until lazyLoad runs, so notHaveNetWork does nothing before the pager exists.
     */
    private var tabLayout: TabLayout? = null

    override fun layoutId() = R.layout.frag_study_center

    override fun initData(rootView: View) {
        StatusBarUtil.setStatusViewAttr(rootView.findViewById(R.id.view_status_bar), activity)

        rootView.findViewById<ImageView>(R.id.iv_float_invite).setOnClickListener {
            ARouter.getInstance().build("/personalLibrary/InviteCourseActivity").navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume; dark status-bar text is requested, with 0.2 as the alpha
        // ImmersionBar falls back to where dark text is unsupported.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true)
            .navigationBarWithKitkatEnable(false)
            .init()
        "learning_center_view".mobclickPageStart(mContext)
    }

    override fun onPause() {
        super.onPause()
        "learning_center_view".mobclickPageEnd()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Guards against a repeated lazyLoad adding both fragments and the tab listener a second
        // time.
        if (fragments.size == 0) {
            fragments.add(StudyOnLineFragment.newInstance())
            fragments.add(StudyOffLineFragment.newInstance())
            tabLayout = rootView.findViewById(R.id.tab_layout)
            rootView.findViewById<ViewPager>(R.id.vpStudyCenter).adapter = ViewPagerStudyAdapter(
                childFragmentManager!!,
                fragments,
                titles.toList(),
                -2
            )
            // With two pages this keeps both fragments attached, so switching tabs does not
            // rebuild either list.
            rootView.findViewById<ViewPager>(R.id.vpStudyCenter).offscreenPageLimit = fragments.size
            // One map is reused for every tab click; tab_name is overwritten before each event.
            var commonMap = HashMap<String, String>()
            //tab点击统计
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab or any position other than 0 is reported as the second title.
                    if (tab != null && tab.position == 0){
                        commonMap["tab_name"] = titles[0]
                        "learning_center_tab_click".mobclickEvent(mContext, commonMap)
                    }
                    else{
                        commonMap["tab_name"] = titles[1]
                        "learning_center_tab_click".mobclickEvent(mContext, commonMap)
                    }
                }
            })
            // Done after the listener is added; TabLayout creates its tabs from the pager
            // adapter's page titles.
            tabLayout?.setupWithViewPager(rootView.findViewById<ViewPager>(R.id.vpStudyCenter))
        }
    }


    override fun notHaveNetWork() {
        super.notHaveNetWork()
        // selectedTabPosition indexes fragments directly, relying on the tabs and fragments
        // sharing the same order.
        tabLayout?.let { fragments[it.selectedTabPosition].callback() }

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //隐藏时
        if (hidden) {
            StatusBarUtil.hideStatusView(activity, false)
        }
        //显示时
        else {
            StatusBarUtil.hideStatusView(activity, true)
        }
    }

}
