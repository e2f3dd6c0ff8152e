package com.coder.hydf.activitys

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.AppInfoUtil
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import org.koin.android.ext.android.inject

/**
 * 新版本引导页: 看过后记录当前版本, 有 token 进入首页, 否则去登录
 */
class WelcomeActivity : BaseActivity() {

    private val sharedPrefs: SharedPrefsManager by inject()

    override fun layoutId(): Int = R.layout.activity_welcome

    override fun initView() {
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            sharedPrefs.welcomeVersion = AppInfoUtil.getVersionName(this)
            if (TextUtils.isEmpty(sharedPrefs.token)) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                Fields.token = sharedPrefs.token
                startActivity(Intent(this, IndexActivity::class.java))
            }
            finish()
        }
    }

    override fun initData() {
    }
}
