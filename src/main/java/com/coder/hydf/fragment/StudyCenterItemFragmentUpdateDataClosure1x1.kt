/*
 * Handles a click by logging the "learning_center_buy_click" analytics event and then sending a
 * local "judge_buy_course" broadcast, both through the activity of the fragment reached via the
 * outer closure.
 */
package com.coder.hydf.fragment

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dalbevik.commonlibrary.ext.mobclickEvent

internal class StudyCenterItemFragmentUpdateDataClosure1x1(private val outer: StudyCenterItemFragmentUpdateDataClosure) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        //埋点后通知去购买课程
        "learning_center_buy_click".mobclickEvent(outer.studyCenterItemFragment.mActivity)
        LocalBroadcastManager.getInstance(outer.studyCenterItemFragment.mActivity).sendBroadcast(Intent("judge_buy_course"))
    }

}
