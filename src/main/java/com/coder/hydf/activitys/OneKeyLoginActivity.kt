/*
 * Screen that starts Umeng one-click phone login as soon as its view is set up. initView creates
 * the token listener first and only then calls oneKeyLogin, because the helper is built with that
 * listener. Calling them in the other order would read an uninitialized lateinit property. Results
 * arrive through the listener: code 600001 is only logged, any other success closes the login
 * page, and a failure closes it and shows a toast.
 */
package com.coder.hydf.activitys

import com.alibaba.fastjson.JSON
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.Logger
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet

class OneKeyLoginActivity : BaseActivity() {

    private lateinit var mTokenListener: UMTokenResultListener


    private var umVerifyHelper: UMVerifyHelper? = null

    private fun oneKeyLogin() {
        umVerifyHelper = UMVerifyHelper.getInstance(this, mTokenListener)
        umVerifyHelper?.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO")

        umVerifyHelper?.setAuthListener(mTokenListener)

        umVerifyHelper?.checkEnvAvailable(2)

        umVerifyHelper?.setLoggerEnable(true)

        // The token result is not returned here; it comes back through mTokenListener.
        umVerifyHelper?.getLoginToken(this, 5000)

    }

    override fun layoutId(): Int {
        return R.layout.activity_oney_key_login
    }

    override fun initView() {

        mTokenListener = object : UMTokenResultListener {

            override fun onTokenSuccess(s: String?) {
                var tokenRet: UMTokenRet? = null
                try {
                    tokenRet = JSON.parseObject(s, UMTokenRet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if ("600001" == tokenRet!!.code) {
                    Logger.d("OneKeyLogin", "唤醒授权页成功")
                }
                // Any code other than 600001 is handled as the token result: the loading indicator
                // and the login page are dismissed.
                if ("600001" != tokenRet.code) {
                    Logger.d("OneKeyLogin", "token获取成功")
                    tokenRet.token

                    umVerifyHelper?.hideLoginLoading()

                    umVerifyHelper?.quitLoginPage()
                }

            }

            // On failure it dismisses the loading indicator and the login page before telling the
            // user.
            override fun onTokenFailed(s: String?) {
                umVerifyHelper?.hideLoginLoading()

                umVerifyHelper?.quitLoginPage()
                Logger.d("OneKeyLogin", "token获取失败")

                ToastUtils.showInCenter(this@OneKeyLoginActivity, "token获取失败")

            }

        }

        oneKeyLogin()

    }

    override fun initData() {

    }

}
