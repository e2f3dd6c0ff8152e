package com.coder.hydf.activitys

import android.os.CountDownTimer
import android.widget.TextView
import com.coder.framework.base.BaseApplication
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.data.Data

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
 * 验证码已发送: 按钮 60 秒倒计时, 结束后可重新获取
 */
internal fun TextView.startCodeCountDown(): CountDownTimer {
    isEnabled = false
    return object : CountDownTimer(60_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
            text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            isEnabled = true
            setText(R.string.login_get_code)
        }
    }.start()
}
