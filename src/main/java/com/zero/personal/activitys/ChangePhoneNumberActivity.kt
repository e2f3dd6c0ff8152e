/*
 * Lets the user replace their bound phone number in three server steps: the new number is checked,
 * a verification code is requested, then the number and code are submitted. The click listeners
 * set in initView validate the input and fill the shared map, and the observers registered by
 * updateData react to checkData, codeData and loginData to start the next step or show the error.
 * The code request reuses the map that the code button filled for the check. On success the screen
 * closes and broadcasts the new number locally.
 */
package com.zero.personal.activitys

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.checkMobileNumber
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.popup.CommonPop
import com.zero.personal.R
import com.zero.personal.view_model.EditDataViewModel

import kotlinx.android.synthetic.main.activity_change_phone_number.*
import org.jetbrains.anko.setTextColorResource
import org.koin.androidx.viewmodel.ext.android.viewModel

//更换手机号
class ChangePhoneNumberActivity : BaseActivity(), IBaseCommonPop {

    private val viewModel by viewModel<EditDataViewModel>()
    /**
     * Request parameters shared between the check, the code request and the final submit.
     */
    private var map = hashMapOf<String, String>()
    /**
     * Current number from the "number" extra, empty if absent; a new entry equal to it is
     * rejected.
     */
    private var phoneNumber: String? = null

    override fun layoutId(): Int = R.layout.activity_change_phone_number

    override fun initView() {
        setToolsBarTitle("更换手机号")
        setToolsBarRightTitle("保存")
        tvCode.setOnClickListener {
            // Spaces are stripped before validation because the text watcher inserts them into the
            // field.
            if (etPhone.text.isEmpty() or !etPhone.text.toString().replace(" ", "").checkMobileNumber()) {
                tvError.visibility = View.VISIBLE
                tvError.text = "*请输入正确的手机号"
                return@setOnClickListener
            } else if (phoneNumber == etPhone.text.toString().replace(" ", "")) {
                toast("要更换的新手机号不能与当前一致!")
                return@setOnClickListener
            }
            tvError.visibility = View.GONE
            // The same stripped number goes under both keys; the checkData observer passes this
            // map on to requestCode unchanged.
            map["phone"] = etPhone.text.toString().replace(" ", "")
            map["mobile"] = etPhone.text.toString().replace(" ", "")
            viewModel.check(map, this)
        }
        // Inserts a double space after the 3rd and 7th digit and removes it again on deletion
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each setText call re-enters this listener, but the new length (6 or 12 after an
            // insert, 3 or 9 after a trim) matches no branch, so it does not recurse further.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length == 4 || s?.length == 10) && before == 0) {
                    etPhone.setText("${etPhone.text}  ")
                    etPhone.setSelection(etPhone.text.length)
                } else if ((s?.length == 5 || s?.length == 11) && count == 0) {
                    etPhone.setText("${etPhone.text.subSequence(0, etPhone.text.length - 2)}")
                    etPhone.setSelection(etPhone.text.length)
                }
            }
        })
        tvToolbarRightTitle?.setOnClickListener {
            if (etPhone.text.isEmpty() or !etPhone.text.toString().replace(" ", "").checkMobileNumber()) {
                tvError.visibility = View.VISIBLE
                tvError.text = "*请输入正确的手机号"
                return@setOnClickListener
            } else if (etVerificationCode.text.isEmpty()) {
                tvError.visibility = View.VISIBLE
                tvError.text = "*请输入验证码"
                return@setOnClickListener
            } else if (phoneNumber == etPhone.text.toString().replace(" ", "")) {
                toast("要更换的新手机号不能与当前一致!")
                return@setOnClickListener
            }
            tvError.visibility = View.GONE
            // Clears the map so the "phone" entry from the code step is not sent with the submit.
            map.clear()
            map["mobile"] = etPhone.text.toString().replace(" ", "")
            map["verifyCode"] = etVerificationCode.text.toString()
            // The outcome arrives through the loginData observer.
            viewModel.codeLoginData(map, this)
        }

        // Observers are registered once, so each later response is handled by them.
        updateData()
    }

    override fun initData() {
        // The displayed number comes from a separate extra; only "number" is used for comparisons.
        tvInfoAndPhone.text = "当前已绑定手机：${intent.getStringExtra("showPhone")}"
        phoneNumber = intent.getStringExtra("number") ?: ""
    }

    private fun updateData() {
        viewModel.checkData.observe(this, Observer {
            if (it.code == 200) {
                // "0" leads to the code request; any other value shows the popup saying the number
                // already has an account and cannot be bound.
                if (it.data == "0") {
                    viewModel.requestCode(map, this)
                } else {
                    pop.show()
                }
            } else {
                toast(it.msg)
            }
        })
        viewModel.codeData.observe(this, Observer {
            if (it.code != 200) {
                tvError.text = it.msg
                tvError.visibility = View.VISIBLE
            } else {
                // The code button stays disabled and greyed until the countdown's onFinish
                // restores it.
                MyCountDownTimer(tvCode).start()
                tvCode.isEnabled = false
                tvCode.setTextColorResource(R.color.color_929292)
            }
        })
        viewModel.loginData.observe(this, Observer {
            if (it.code != 200) {
                tvError.text = it.msg
                tvError.visibility = View.VISIBLE
            } else {
                finish()
                toast("更改手机号成功")
                // The broadcast carries the stripped number under the same string used as the
                // action.
                sendLocalBroadCast(Intent("update_user_detail_phone").apply {
                    this.putExtra("update_user_detail_phone", etPhone.text.toString().replace(" ", ""))
                })
            }
        })
    }

    /**
     * Created on first show, with this activity receiving its button callbacks.
     */
    private val pop: CommonPop by lazy {
        CommonPop(this, this, tvTip = "",
                tvLeftTitle = "确认",
                tvRightTitle = "更改手机号",
                tvMessage = "填写的手机号已有示例学苑账户，不能换绑！"
        )
    }

    override fun rightClicked() {}
    override fun leftClicked() {}

    /**
     * Ticks every second for 60 seconds; the label shows whole seconds left, e.g. 59,999 ms
     * remaining shows 59.
     */
    class MyCountDownTimer(private val textView: TextView) : CountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            textView.text = "重新获取(${millisUntilFinished / 1000})S"
        }

        override fun onFinish() {
            textView.text = "获取验证码"
            textView.setTextColorResource(R.color.color_0F2540)
            textView.isEnabled = true
        }
    }
}
