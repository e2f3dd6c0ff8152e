/*
 * Confirmation screen for account deletion: it logs a view event, and each button logs its own
 * click event before it either opens SafeAttestationActivity to continue or closes this screen.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.zero.personal.R

import kotlinx.android.synthetic.main.activity_logout.*

import org.jetbrains.anko.startActivity

/**
 * 注销账号
 *
 */
class LogoutActivity:BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_logout

    override fun initView() {
        setToolsBarTitle("注销账号")

        uMengStatistics("my_logout_tips_view")

        btnGoOn.setOnClickListener {
            "my_logout_go_on_click".mobclickEvent(this@LogoutActivity)
            startActivity<SafeAttestationActivity>()
        }
        btnCancel.setOnClickListener {
            "my_logout_cancel_click".mobclickEvent(this@LogoutActivity)
            finish()
        }
    }

    override fun initData() {

    }




}
