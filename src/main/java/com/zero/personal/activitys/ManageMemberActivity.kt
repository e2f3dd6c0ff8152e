/*
 * Shows the company member list with a 移除 toolbar action that opens a CommonPop asking to confirm
 * removing an employee.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.dalbevik.commonlibrary.popup.CommonPop
import com.zero.personal.R
import com.zero.personal.adapter.ManageMemberAdapter

import kotlinx.android.synthetic.main.activity_manage_member.*

/**
 * @ClassName ManageMemberActivity
 * @Descripe 管理企业成员
 */
class ManageMemberActivity : BaseActivity(), ICommonPop {
    // Built lazily with confirm and cancel labels, a title and a message, and this activity is
    // passed in as its ICommonPop listener.
    private val pop: CommonPop by lazy { CommonPop(this, this, "确认", "取消", "移除员工？", "确认移除该员工？") }

    override fun layoutId(): Int = R.layout.activity_manage_member

    override fun initView() {
        setToolsBarTitle("管理企业成员")
        setToolsBarRightTitle("移除")
        rvMember.linearLayoutManager().adapter = ManageMemberAdapter(this, true)
        // The safe call means no listener is attached if the base activity provides no right-title
        // view.
        tvToolbarRightTitle?.setOnClickListener { pop.show() }
    }

    override fun initData() {

    }

    override fun leftClicked() {

    }

    override fun rightClicked() {

    }

    override fun cancelCallback() {
        super.cancelCallback()
    }

    override fun dismissClicked() {
        super.dismissClicked()
    }
}
