/*
 * Serves ViewPager2 pages from a prebuilt fragment list, returning the fragment at each position
 * and counting pages by list size. The host activity must be non-null at construction.
 */
package com.coder.hydf.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeViewPager2FragmentAdapter(fm: FragmentActivity?, private val fragmentArrayList: ArrayList<Fragment>) : FragmentStateAdapter(fm!!) {
    override fun createFragment(position: Int): Fragment {
        return fragmentArrayList[position]
    }

    override fun getItemCount(): Int {
        return fragmentArrayList.size
    }

}
