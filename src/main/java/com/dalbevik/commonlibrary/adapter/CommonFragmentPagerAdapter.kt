/*
 * Feeds a non-null list of fragments to a ViewPager, one page per element in list order.
 */
package com.dalbevik.commonlibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CommonFragmentPagerAdapter(
    fm: FragmentManager,
    private val fragmentList: List<Fragment>?,
    behavior: Int
) : FragmentPagerAdapter(fm, behavior) {
    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }

    /**
     * 添加此方法才会刷新数据
     */
    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // keeping cached ones.
        return PagerAdapter.POSITION_NONE
    }
}
