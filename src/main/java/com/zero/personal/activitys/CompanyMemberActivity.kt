/*
 * Lists company members for a manager: the toolbar carries an "Invite members" label, and the
 * manage link opens ManageMemberActivity.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.zero.personal.R
import com.zero.personal.adapter.ManageMemberAdapter
import kotlinx.android.synthetic.main.activity_company_member.*
import org.jetbrains.anko.startActivity

/**
 * 企业成员-管理者
 */
class CompanyMemberActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_company_member

    override fun initView() {
        setToolsBarTitle("示例企业")
        setToolsBarRightTitle("邀请成员")
        tvManage.setOnClickListener {
            startActivity<ManageMemberActivity>()
        }
        // linearLayoutManager() returns the same RecyclerView, so the adapter is set on the member
        // list in one chain.
        rvMember.linearLayoutManager().adapter = ManageMemberAdapter(this, false)
    }

    override fun initData() {
    }
}
