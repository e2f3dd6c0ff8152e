/*
 * Restyles home page tabs as the selection moves. On select or unselect, a tab with no custom view
 * is given the shared text layout. Then its text1 view gets the selected or unselected text style.
 */
package com.coder.hydf.homepage.fragment

import android.os.Build
import android.widget.TextView

import com.coder.hydf.R
import com.google.android.material.tabs.TabLayout

/**
 * 标签监听
 */
class HomeMainFragmentShowOnlyHomeTabClosure internal constructor() : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab?.customView == null) {
            tab?.setCustomView(R.layout.tab_text_layout)
        }
        val customText = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        // setTextAppearance(int) needs API 23. Below that, the tab keeps the layout's default text
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            customText?.setTextAppearance(R.style.TabLayoutTextSelected)
        }
    }

    /**
     * Tab选中之后改变为UnSelected的样式
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab?.customView == null) {
            tab?.setCustomView(R.layout.tab_text_layout)
        }
        val customText = tab?.customView?.findViewById<TextView>(android.R.id.text1)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            customText?.setTextAppearance(R.style.TabLayoutTextUnSelected)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

}
