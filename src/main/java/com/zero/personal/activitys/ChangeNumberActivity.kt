/*
 * Shows the change-phone-number screen and sets only the toolbar title and a "Save" label.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.zero.personal.R

class ChangeNumberActivity : BaseActivity(){

    override fun layoutId() = R.layout.activity_change_number

    override fun initView() {
        setToolsBarTitle("更换手机号")
        setToolsBarRightTitle("保存")
    }

    override fun initData() {
    }

}
