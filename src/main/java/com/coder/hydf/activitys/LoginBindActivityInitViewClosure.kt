/*
 * Click handler that checks the phone number and verification code typed into LoginBindActivity,
 * then submits a code-login request carrying the stored WeChat profile. Checks run in order:
 * phone, then code, then the privacy-policy checkbox, and the first failing check shows its
 * message and stops. When all pass, it fills the activity's map, wraps it as JSON and hands it to
 * the view model. If the checkbox is unchecked, it briefly shows the policy hint and shakes the
 * checkbox row instead.
 */
package com.coder.hydf.activitys

import android.os.Handler
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.dalbevik.commonlibrary.ext.checkMobileNumber
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import org.json.JSONObject

/**
 * 校验输入后提交绑定登录
 */
internal class LoginBindActivityInitViewClosure(activity: LoginBindActivity) : View.OnClickListener {
    private val activity: LoginBindActivity

    init {
        this.activity = activity
    }

    override fun onClick(it: View?) {
        // Spaces are stripped before the check, so a number shown as "138 0013 8000" is tested as
        // "13800138000".
        if (activity.findViewById<EditText>(R.id.et_phone_number).text.isEmpty() or !activity.findViewById<EditText>(R.id.et_phone_number).text.toString().replace(" ", "").checkMobileNumber()
        ) {
            activity.findViewById<TextView>(R.id.tvCorrectInfo).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.tvCorrectInfo).text = "*请输入正确的手机号码"
            ToastUtils.showInCenter(activity, "请输入正确的手机号码")
        } else if (activity.findViewById<EditText>(R.id.et_verification_code).text.isEmpty()) {
            activity.findViewById<TextView>(R.id.tvCorrectInfo).visibility = View.INVISIBLE
            activity.findViewById<TextView>(R.id.tvCorrectInfo).text = "*验证码有误，请重新输入"
            ToastUtils.showInCenter(activity, "验证码有误，请重新输入")
        } else if (activity.findViewById<CheckBox>(R.id.checkbox_policy).isChecked) {
            "login_login_click".mobclickEvent(activity)
            activity.showProcessDialog("登录中...")
            // The map belongs to the activity and is cleared first, so keys from an earlier
            // attempt don't carry into this request.
            activity.map.clear()
            activity.map["phone"] = activity.findViewById<EditText>(R.id.et_phone_number)
                .text.toString().replace(" ", "")
            activity.map["verifyCode"] = activity.findViewById<EditText>(R.id.et_verification_code)
                .text.toString()
            // The WeChat values come from the injected Intent extras and may be null if they
            // weren't passed.
            activity.map["wechatUnionId"] = activity.wechatUnionId
            activity.map["openId"] = activity.wxLoginOpenId
            activity.map["nickname"] = activity.wxNickName
            activity.map["headimgurl"] = activity.wxHeadImageUrl
            val jsonRequest = JSONObject(activity.map)
            activity.viewModel.codeLoginData(jsonRequest, activity)
        } else {
            activity.findViewById<RelativeLayout>(R.id.rl_policy_check).makeVisible()
            // The hint hides itself after 2000 ms. Handler() uses the current thread's looper,
            // which is the main thread because click callbacks run there.
            Handler().postDelayed(
                {
                    activity.findViewById<RelativeLayout>(R.id.rl_policy_check).makeGone()
                }, 2000L
            )
            activity.findViewById<RelativeLayout>(R.id.ll_checkbox_policy)
                .startAnimation(activity.animationShake)
        }
    }
}
