/*
 * Uses the activity held by the observer's fragment as the Context for both steps. The broadcast
 * goes through LocalBroadcastManager, so only receivers registered with that same manager see
 * "judge_buy_course".
 */
package com.coder.hydf.fragment

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dalbevik.commonlibrary.ext.mobclickEvent

/**
 * Buy button click: reports the click and broadcasts a purchase check.
 */
internal class StudyCenterAllItemFragmentUpdateDataClosure1x1(val observer: StudyCenterAllItemFragmentUpdateDataClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        "learning_center_buy_click".mobclickEvent(observer.fragment.mActivity as Context)
        LocalBroadcastManager.getInstance(observer.fragment.mActivity as Context)
            .sendBroadcast(Intent("judge_buy_course"))
    }
}
