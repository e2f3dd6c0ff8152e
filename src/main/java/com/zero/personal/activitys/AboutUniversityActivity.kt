/*
 * About screen whose rows open the user agreement, privacy policy and course purchase agreement
 * pages, and whose logout button opens LogoutCauseActivity.
 */
package com.zero.personal.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.dalbevik.commonlibrary.ext.web
import com.zero.personal.R

import kotlinx.android.synthetic.main.activity_about_university.*

import org.jetbrains.anko.startActivity

class AboutUniversityActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_about_university

    override fun initData() {
    }

    override fun initView() {
        setToolsBarTitle("关于示例学院")

        // Unlike the purchase agreement row, this row hands only a short key and a title to the
        // web extension.
        rlProtocol.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                "protocol".web(this@AboutUniversityActivity, "用户协议")
            }
        })

        rlProtocol2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                "privacypolicy".web(this@AboutUniversityActivity, "隐私政策")
            }
        })
        rl_buyCourse_pro.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Routes by ARouter path to the web view screen, passing it a full URL built from
                // HttpConfig.appPageH5 plus a fixed path, and a title as extras.
                ARouter.getInstance()
                        .build("/webview/MainWebviewActivity")
                        .withString("url", HttpConfig.appPageH5 + "/apppageh5/BCProtocol")
                        .withString("title", "课程购买协议").navigation()
            }
        })
        btnLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Logout goes through LogoutCauseActivity first, and this screen stays on the back
                // stack.
                startActivity<LogoutCauseActivity>()
            }
        })
    }
}
