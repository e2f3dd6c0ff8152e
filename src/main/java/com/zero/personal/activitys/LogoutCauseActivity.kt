/*
 * Lets the user pick an account-deletion reason from a fixed list. The adapter reports the tapped
 * row through item(), which stores its index. The logout button continues only once a reason has
 * been chosen; it logs the reason text and opens LogoutActivity, and otherwise it shows a prompt
 * asking the user to choose.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.zero.personal.R
import com.zero.personal.adapter.LogoutCauseAdapter

import kotlinx.android.synthetic.main.activity_logout_cause.*

import org.jetbrains.anko.startActivity

/**
 * 注销账号-选择注销理由
 *
 */
class LogoutCauseActivity:BaseActivity(),ICommonListPosition {
    private val infos:ArrayList<String> = arrayListOf()

    /**
     * -1 means no reason has been chosen yet, and the button handler checks for this value.
     */
    private var position:Int=-1

    override fun layoutId(): Int = R.layout.activity_logout_cause

    override fun initView() {
        setToolsBarTitle("注销账号")

        uMengStatistics("my_logout_view")

        infos.add("需要解绑当前手机号")
        infos.add("安全/隐私顾虑")
        infos.add("找不到想要的东西")
        infos.add("其他")

        // The activity is passed as the ICommonListPosition callback, so row selections arrive in
        // item().
        rvLogout.linearLayoutManager().itemDecoration(bottom = 12).setAdapter(LogoutCauseAdapter(this,infos,this))


        btnLogout.setOnClickListener {
            if (this@LogoutCauseActivity.position>-1){
                val map =  hashMapOf<String,String>()
                // The stored index is read from infos, so the adapter's positions must follow the
                // order in which the reasons were added.
                map["reason"] = infos[this@LogoutCauseActivity.position]
                "my_logout_reason".mobclickEvent(this@LogoutCauseActivity,map)
                startActivity<LogoutActivity>()
            }else{
                toast("请选择注销账户的原因!")
            }
        }

        tvNotice.setOnClickListener {
            startActivity<ImportanceTipsActivity>()
        }


    }

    override fun initData() {

    }

    override fun item(position: Int) {
        this.position = position
    }


}
