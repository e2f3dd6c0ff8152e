/*
 * Handles a tap on the home page share button. Rapid repeat taps are dropped. Otherwise it builds
 * a share popup from the fragment's share fields, wires it to a SharePopCallback that holds this
 * listener, and shows it with the fragment's mask view. It then logs an analytics event for the
 * current tab.
 */
package com.coder.hydf.homepage.fragment

import android.view.View

import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.popup.ShareHomePagePopup
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeVisible

/**
 * 分享
 */
internal class HomeMainFragmentOnClickListenerClosure2(
    val fragment: HomeMainFragment,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (Utils.isFastDoubleClick()) {
            return
        }
        fragment.popShare = ShareHomePagePopup(
            fragment.mContext,
            fragment.shareUrl,
            fragment.shareTitle,
            fragment.description,
            fragment.imgUrl,
            SharePopCallback(this),
        )
        fragment.popShare?.show()
        fragment.homeViewMask.makeVisible()
        // Tabs are looked up by currentTabPos in mTabList. Any exception, such as an index out of
        // range, is swallowed. The popup is already showing by then, so only the event is lost.
        try {
            val map: java.util.HashMap<String, String> = java.util.HashMap()
            map.put(
                "discovery_page_share_id",
                fragment.mTabList[fragment.currentTabPos].tabId.toString()
            )
            map.put(
                "discovery_page_share_name",
                fragment.mTabList[fragment.currentTabPos].tabName.toString()
            )
            "discovery_page_share".mobclickEvent(fragment.mContext, map
            )
        } catch (e: Exception) {
        }
    }

}
