/*
 * Offers a user with no company two routes into a college, creating one or joining one by
 * password, and a third that signs out to the login screen. While the screen exists it is
 * subscribed on EventBus. Each sticky UpdatePhoneDataEvent it receives on the main thread is
 * turned into a device-info map and passed to HomeViewModel, but only when a login token is
 * stored. Registration happens in initView and is undone in onDestroy.
 */
package com.coder.hydf.college

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.util.PhoneUtil
import kotlinx.android.synthetic.main.activity_buy_college_no_company.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @title：购买大学--没有公司
 */
class BuyCollegeNoCompanyActivity : BaseActivity() {

    private val viewModel by lazy {
        getViewModel<HomeViewModel>()
    }

    /**
     * Reused for every event: the same four keys are overwritten each time, so the map never grows
     * beyond them.
     */
    val phoneMap = hashMapOf<String, Any>()

    override fun layoutId(): Int = R.layout.activity_buy_college_no_company

    override fun initView() {
        // Because updatePhoneInfo is sticky, registering here also delivers the last posted
        // UpdatePhoneDataEvent straight away.
        EventBus.getDefault().register(this)
        ll_create_college.setOnClickListener {
            ARouter.getInstance().build("/college/CreateCollegeInfoActivity").navigation()
        }

        ll_join_college.setOnClickListener {
            ARouter.getInstance().build("/college/JoinPasswordActivity").navigation()
        }

        tv_change_phone.setOnClickListener {
            // The token is overwritten with an empty string before going to login, so later
            // phone-info uploads are skipped by the token check.
            SharedPrefsManager(this).saveToken("")
            ARouter.getInstance().build("/app/LoginActivity").navigation(this)
            // Closes this screen so going back from login does not return here.
            finish()
        }
    }

    override fun initData() {}

    //上传手机信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updatePhoneInfo(event: UpdatePhoneDataEvent) {
        // Uploads only while a non-empty token is stored.
        if (!TextUtils.isEmpty(SharedPrefsManager(this).getToken())) {
            val phoneModel: String =
                PhoneUtil.getSystemDevice() //手机型号、类型（手机类型-iphone或者安卓）
            val phoneVersion: String = PhoneUtil.getSystemVersion() //手机操作系统版本
            val manufacturer: String = PhoneUtil.getDeviceManufacturer() //手机厂商
            phoneMap["behavior"] = event.action
            phoneMap["manufacturer"] = manufacturer
            phoneMap["terminalSystemVersion"] = phoneVersion
            phoneMap["terminalType"] = phoneModel
            viewModel.updatePhoneInfoData(phoneMap, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
