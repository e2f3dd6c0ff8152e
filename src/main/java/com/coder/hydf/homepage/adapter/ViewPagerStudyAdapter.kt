/*
 * Supplies a ViewPager from fixed fragment and title lists matched by index, so titleList must
 * hold at least as many entries as fragmentList.
 */
package com.coder.hydf.homepage.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerStudyAdapter(fm: FragmentManager, var fragmentList: List<Fragment>, var titleList: List<String>, behavior: Int) : FragmentPagerAdapter(fm,behavior) {



    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = titleList[position]

    /**
     * POSITION_NONE makes notifyDataSetChanged remove and re-add every page.
     */
    override fun getItemPosition(`object`: Any): Int      //屏蔽ViewPager 默认缓存机制
        =POSITION_NONE

}
