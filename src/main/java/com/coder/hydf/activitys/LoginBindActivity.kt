package com.coder.hydf.activitys

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.LoginViewModel
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.popup.PrivacyPolicyPop

/**
 * 微信登录的新用户绑定手机号 (ARouter /app/LoginBindActivity, 由 WXEntryActivity 传入微信昵称、头像、openId、unionId)
 */
class LoginBindActivity : BaseActivity() {

    @JvmField
    var wxNickName: String? = null

    @JvmField
    var wxHeadImageUrl: String? = null

    @JvmField
    var wxLoginOpenId: String? = null

    @JvmField
    var wechatUnionId: String? = null

    /** 登录请求参数 */
    internal val map = HashMap<String, String?>()

    internal val sharedPrefs: SharedPrefsManager by lazy(LoginBindActivitySpecialInlinedInjectClosure(this, null, null))

    internal val viewModel: LoginViewModel by lazy(LoginBindActivitySpecialInlinedViewModelClosure(this, null, null))

    private val popUser: PrivacyPolicyPop by lazy(LoginBindActivityPopUserClosure2(this))

    /** 未勾选协议时的抖动提示 */
    internal val animationShake: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.login_bind_shake) }

    private var countDownTimer: CountDownTimer? = null

    override fun layoutId(): Int = R.layout.activity_login_bindphone

    private fun phone() = findViewById<EditText>(R.id.et_phone_number).text.toString().replace(" ", "")

    override fun initView() {
        findViewById<TextView>(R.id.tv_wxlogin_nick_name).text = wxNickName
        findViewById<ImageView>(R.id.ivHeadImage).load(wxHeadImageUrl)
        val etPhoneNumber = findViewById<EditText>(R.id.et_phone_number)
        etPhoneNumber.addTextChangedListener(LoginBindActivityShowPhoneTextClosure(etPhoneNumber))
        findViewById<View>(R.id.ivCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvCode).setOnClickListener { requestCode(viewModel, phone()) }
        findViewById<View>(R.id.bt_login).setOnClickListener(LoginBindActivityInitViewClosure(this))
        if (!sharedPrefs.isAgreePrivacyPolicy) {
            etPhoneNumber.post { popUser.show() }
        }
    }

    override fun initData() {
        viewModel.codeData.observe(this, Observer {
            onCodeSent(it, findViewById(R.id.tvCode))?.let { timer -> countDownTimer = timer }
        })
        viewModel.codeLogin.observe(this, Observer {
            hideProcessDialog()
            if (onLoggedIn(it, sharedPrefs, phone())) {
                startActivity(Intent(this, IndexActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        })
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
