/*
 * Scan-to-sign-in screen whose buttons only switch which panel is shown or navigate away; nothing
 * is submitted here. Pressing commit swaps straight to the failure panel, close ends the screen,
 * and the phone button opens the number-change screen.
 */
package com.zero.personal.activitys

import android.view.View

import com.coder.framework.base.BaseActivity
import com.zero.personal.R

import kotlinx.android.synthetic.main.activity_scan_sign.*

import org.jetbrains.anko.startActivity

class ScanSignActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_scan_sign
    }

    override fun initView() {
        setToolsBarTitle("扫码签到")
        // All three panels are set on every tap, so repeated taps leave the same fail-only state.
        btnCommitSign.setOnClickListener {
            llCommitSign.visibility = View.GONE
            llSignFail.visibility = View.VISIBLE
            llClose.visibility = View.GONE
        }
        btnClose.setOnClickListener { finish() }
        btnMyPhone.setOnClickListener {
            startActivity<ChangeNumberActivity>()
        }
    }

    override fun initData() {

    }
}
