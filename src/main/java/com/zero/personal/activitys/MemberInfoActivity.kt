/*
 * Shows the company member profile screen and sets only its toolbar title, leaving all content to
 * activity_member_info.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.zero.personal.R

/**
 * @ClassName MemberInfoActivity
 * @Descripe 企业成员资料
 */
class MemberInfoActivity : BaseActivity() {


    override fun layoutId(): Int = R.layout.activity_member_info

    override fun initView() {
        setToolsBarTitle("企业成员资料")

    }

    override fun initData() {

    }
}
