package com.dalbevik.commonlibrary.web

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Click listener that opens the suggestion feedback screen.
 */
internal object SuggestFeedClickListener : View.OnClickListener {
    /**
     * Navigates by ARouter path, so this string must match the path the target screen is
     * registered under.
     */
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personalLibrary/SuggestFeedActivity").navigation()
    }
}
