/*
 * Screen that checks a phone number with an SMS code and then deregisters the user. Tapping tvCode
 * validates the number with spaces stripped, stores it in the shared map and asks the view model
 * for a code. The codeData observer starts a 60-second countdown on that button. Commit sends the
 * number and code through userOff, and the userLogOff observer overwrites the saved token, closes
 * this screen and routes to login.
 */
package com.zero.personal.activitys

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.SharedPrefsManager
import com.dalbevik.commonlibrary.ext.checkMobileNumber
import com.zero.personal.R
import com.zero.personal.view_model.EditDataViewModel
import kotlinx.android.synthetic.main.activity_safe_attestation.*
import org.jetbrains.anko.setTextColorResource
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SafeAttestationActivity : BaseActivity() {

    private val viewModel: EditDataViewModel by lazy {
        (getViewModel<EditDataViewModel>())
    }

    /**
     * Counts 60 seconds in 1-second ticks and shows the remaining seconds on the code button.
     */
    class MyCountDownTimer(private val textView: TextView) : CountDownTimer(60000, 1000){
        /**
         * Puts back the original label and colour and re-enables the button that the success
         * branch disabled.
         */
        override fun onFinish() {
            textView.text = "获取验证码"
            textView.setTextColorResource(R.color.color_0F2540)
            textView.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the value, so 59,400 ms left shows 59.
            textView.text = "重新获取(${millisUntilFinished/1000})"
        }

    }
    /**
     * Shared by both click handlers; the code request leaves phone and mobile in it until commit
     * clears it.
     */
    private var map: HashMap<String, String> = HashMap()

    override fun layoutId(): Int {
        return R.layout.activity_safe_attestation
    }

    /**
     * Both observers hide the progress dialog first and toast failures, except messages containing
     * either force-logout phrase.
     */
    private fun updateData() {

        viewModel.codeData.observe(this, Observer {
            hideProcessDialog()
            when (it.code) {
                200 -> {
                    // A new timer starts on each successful code response, while the button stays
                    // disabled until onFinish.
                    val mcTimer = MyCountDownTimer(tvCode)
                    mcTimer.start()
                    tvCode.isEnabled = false
                    tvCode.setTextColorResource(R.color.color_929292)
                }
                else -> {
                    if (!(it.msg.contains("强制退出") || it.msg.contains("强制登出"))) {
                        toast(it.msg)
                    }
                }
            }
        })
        viewModel.userLogOff.observe(this, Observer {
            hideProcessDialog()

            when (it.code) {
                200 -> {
                    toast("用户注销成功")
                    val mSharedPrefsManager = SharedPrefsManager(this);
                    // Overwrites the stored token with an empty value before leaving.
                    mSharedPrefsManager.saveToken("")
                    finish()
                    ARouter.getInstance().build("/app/LoginActivity").navigation(this)

                }
                else -> {
                    if (!(it.msg.contains("强制退出") || it.msg.contains("强制登出"))) {
                        toast(it.msg)
                    }
                }
            }
        })

    }

    override fun initView() {
        setToolsBarTitle("安全验证")
        tvCode.setOnClickListener {


            // Spaces added by the text watcher are removed before checkMobileNumber, so formatted
            // input still validates.
            if (etPhone.text.isEmpty() or !etPhone.text.toString().replace(" ", "").checkMobileNumber()) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            map["phone"] = etPhone.text.toString().replace(" ", "")
            map["mobile"] = etPhone.text.toString().replace(" ", "")
            showProcessDialog()
            viewModel.requestCode(map, this)
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Inserts or removes the separator spaces while the phone number is typed or deleted
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Four digits followed by two spaces, then four more, give length 10. Typing the
                // fourth digit makes "1381", which becomes "1381  " at length 6. The nested
                // onTextChanged from setText sees a length with no branch, so nothing more is
                // added.
                if (s?.length == 4 || s?.length == 10) {
                    if (before == 0) {
                        etPhone.setText(etPhone.text.toString() + "  ")
                        etPhone.setSelection(etPhone.text.length)
                    }
                } else if (s?.length == 5 || s?.length == 11) {
                    // Deleting one space from "1381  " gives length 5. The code then cuts two more
                    // characters, leaving "138".
                    if (count == 0) {
                        etPhone.setText(
                            etPhone.text.subSequence(
                                0,
                                etPhone.text.length - 2
                            ).toString()
                        )
                        etPhone.setSelection(etPhone.text.length)
                    }
                }
            }

        })
        btnCommit.setOnClickListener {
            if (etPhone.text.isEmpty() or !etPhone.text.toString().replace(" ", "").checkMobileNumber()) {
                toast("请输入正确的手机号")
                return@setOnClickListener
            }
            if (etVerificationCode.text.isEmpty()) {
                toast("请输入验证码")
                return@setOnClickListener
            }
            hideProcessDialog()
            // Dropping phone here leaves only mobile and verifyCode for userOff.
            map.clear()
            map["mobile"] = etPhone.text.toString().replace(" ", "")
            map["verifyCode"] = etVerificationCode.text.toString()
            viewModel.userOff(map, this)
        }
        // Registers the LiveData observers once, after the click handlers are attached.
        updateData()
    }

    override fun initData() {

    }
}
