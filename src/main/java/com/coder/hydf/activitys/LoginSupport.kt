package com.coder.hydf.activitys

import android.os.CountDownTimer
import android.widget.TextView
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseApplication
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.data.Data
import com.coder.hydf.view_model.LoginViewModel
import com.dalbevik.commonlibrary.ext.checkMobileNumber

/**
 * 手机号登录成功 (LoginActivity, LoginBindActivity): 保存 token、用户 id、手机号, 并写入 Fields
 */
internal fun SharedPrefsManager.saveLogin(data: Data, phone: String) {
    saveToken(data.token)
    saveUserId(data.userId ?: "")
    savePhoneNumber(data.phone ?: phone)
    BaseApplication.baseUserId = data.userId ?: ""
    Fields.token = data.token
    Fields.newCouponMoney = data.newPeopleCouponMoney
    Fields.isNewPersonPop = data.registerAwardPopup
    Fields.isCreateCollege = data.createEnprise
    Fields.isBuyCollege = data.enterpriseUniversity
    Fields.ownSelectEnterpriseUniversity = data.ownSelectEnterpriseUniversity
    Fields.isHasEnterprise = data.joinEnterprise
}

/**
 * 登录结果 (LoginActivity, LoginBindActivity): 成功时保存登录信息并返回 true, 否则提示原因
 */
internal fun BaseActivity.onLoggedIn(answer: BaseData<Data>?, sharedPrefs: SharedPrefsManager, phone: String): Boolean {
    val data = answer?.data
    if (answer == null || answer.code != 200 || data == null) {
        ToastUtils.showInCenter(this, answer?.msg ?: "登录失败")
        return false
    }
    sharedPrefs.saveLogin(data, phone)
    return true
}

/**
 * 获取验证码 (LoginActivity, LoginBindActivity): 手机号不对时提示
 */
internal fun BaseActivity.requestCode(viewModel: LoginViewModel, phone: String) {
    if (!phone.checkMobileNumber()) {
        ToastUtils.showInCenter(this, "请输入正确的手机号码")
        return
    }
    viewModel.requestCode(hashMapOf("phone" to phone), this)
}

/**
 * 验证码发送结果: 已发送时按钮 60 秒倒计时 (返回计时器), 结束后可重新获取; 否则提示原因
 */
internal fun BaseActivity.onCodeSent(answer: BaseData<String>?, tvCode: TextView): CountDownTimer? {
    if (answer == null || answer.code != 200) {
        ToastUtils.showInCenter(this, answer?.msg ?: "验证码发送失败")
        return null
    }
    ToastUtils.showInCenter(this, "验证码已发送")
    tvCode.isEnabled = false
    return object : CountDownTimer(60_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
            tvCode.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            tvCode.isEnabled = true
            tvCode.setText(R.string.login_get_code)
        }
    }.start()
}
