/*
 * A click handler that opens the suggestion-feedback screen through ARouter's route path.
 */
package com.coder.hydf.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object TaskStrategyVideoActivityInitViewClosure3 : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personalLibrary/SuggestFeedActivity").navigation()
    }

}
