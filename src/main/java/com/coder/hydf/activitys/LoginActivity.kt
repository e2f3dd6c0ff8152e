package com.coder.hydf.activitys

import android.content.Intent
import android.os.CountDownTimer
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.view_model.LoginViewModel
import com.dalbevik.commonlibrary.event.WXLoginCloseEvent
import com.dalbevik.commonlibrary.ext.checkMobileNumber
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 手机号 + 短信验证码登录, 也可微信登录
 */
class LoginActivity : BaseActivity() {

    private val sharedPrefs: SharedPrefsManager by inject()
    private val viewModel: LoginViewModel by viewModel()
    private var countDownTimer: CountDownTimer? = null

    override fun layoutId(): Int = R.layout.activity_login

    private fun phone() = findViewById<EditText>(R.id.et_phone_number).text.toString().replace(" ", "")

    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tvCode).setOnClickListener { requestCode(viewModel, phone()) }
        findViewById<TextView>(R.id.bt_login).setOnClickListener {
            val code = findViewById<EditText>(R.id.et_verification_code).text.toString()
            when {
                !phone().checkMobileNumber() -> ToastUtils.showInCenter(this, "请输入正确的手机号码")
                code.isEmpty() -> ToastUtils.showInCenter(this, "验证码有误，请重新输入")
                !findViewById<CheckBox>(R.id.checkbox_policy).isChecked ->
                    ToastUtils.showInCenter(this, "请先阅读并同意用户协议和隐私政策")
                else -> viewModel.codeLoginData(JSONObject(mapOf("phone" to phone(), "verifyCode" to code)), this)
            }
        }
        findViewById<android.view.View>(R.id.iv_login_wx).setOnClickListener {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "hydf_login"
            Fields.api?.sendReq(req)
        }
    }

    override fun initData() {
        viewModel.codeData.observe(this, Observer {
            onCodeSent(it, findViewById(R.id.tvCode))?.let { timer -> countDownTimer = timer }
        })
        viewModel.codeLogin.observe(this, Observer {
            if (onLoggedIn(it, sharedPrefs, phone())) {
                startActivity(Intent(this, IndexActivity::class.java))
                finish()
            }
        })
    }

    /** 微信登录成功 (WXEntryActivity) 后关闭 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginClose(event: WXLoginCloseEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
