/*
 * Lists the user's companies and reuses itself as the switch-company screen. A non-empty right
 * extra adds a toolbar action and sets isSelect before the adapter is built, so CompanyAdapter
 * receives the selection mode.
 */
package com.zero.personal.activitys

import android.text.TextUtils

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.zero.personal.R
import com.zero.personal.adapter.CompanyAdapter

import kotlinx.android.synthetic.main.activity_my_company.*

import org.jetbrains.anko.startActivity

/**
 * @ClassName MyCompanyActivity
 * @Descripe 我的所属企业
 */
class MyCompanyActivity : BaseActivity() {
    private var isSelect = false
    override fun layoutId(): Int = R.layout.activity_my_company

    override fun initView() {
        val title = intent.getStringExtra("title")
        setToolsBarTitle(title)
        // TextUtils.isEmpty is true for both a missing and an empty extra, so in either case no
        // right title is added.
        if (!TextUtils.isEmpty(intent.getStringExtra("right"))) {
            val right = intent.getStringExtra("right")
            setToolsBarRightTitle(right)
            isSelect = true
            // Relaunches this activity with an empty right extra, so the new screen has no right
            // action, stays in non-select mode and cannot chain further.
            tvToolbarRightTitle?.setOnClickListener { startActivity<MyCompanyActivity>("title" to "切换企业" ,"right" to "") }
        }
        rvCompany.linearLayoutManager()
        rvCompany.adapter = CompanyAdapter(this, isSelect)
        // The create row opens CreateCompanyActivity with no extras.
        rlCreate.setOnClickListener { startActivity<CreateCompanyActivity>() }
    }

    override fun initData() {

    }
}
