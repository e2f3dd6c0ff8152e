/*
 * Offers a choice between creating and joining a college, opening an introduction web page, or
 * switching phone by clearing the saved token and returning to login. EventBus registration in
 * initView and unregistration in onDestroy bracket the activity's life. While registered, a sticky
 * UpdatePhoneDataEvent is delivered on the main thread, and only when a token is stored are the
 * event action and device details collected into phoneMap and handed to the view model.
 */
package com.coder.hydf.college

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.util.PhoneUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class JoinCollegeActivity : BaseActivity() {

    /**
     * Reused for every event, so each delivery overwrites the same four keys and the same map
     * instance is passed on each call.
     */
    val phoneMap: HashMap<String, Any> = hashMapOf()

    private val viewModel: HomeViewModel by viewModel()

    override fun layoutId() = R.layout.activity_join_college

    override fun initView() {
        // Because the subscriber is sticky, an event posted before this line is delivered as soon
        // as registration happens.
        EventBus.getDefault().register(this)
        val tvIntroducePage = findViewById<TextView>(R.id.tv_go_introduce_web)
        tvIntroducePage.paint.isFakeBoldText = true
        findViewById<LinearLayout>(R.id.ll_create_college).setOnClickListener {
            ARouter.getInstance().build("/college/CreateCollegeInfoActivity").navigation()
        }

        findViewById<LinearLayout>(R.id.ll_join_college).setOnClickListener {
            ARouter.getInstance().build("/college/JoinPasswordActivity").navigation()
        }

        findViewById<TextView>(R.id.tv_go_introduce_web).setOnClickListener {
            // The page address is HttpConfig.appPageH5 with a fixed path and type=0 query
            // appended, passed under the "url" extra.
            ARouter.getInstance().build("/webview/MainWebviewActivity")
                .withString("url", HttpConfig.appPageH5 + "/apppageh5/transition?type=0")
                .navigation()
        }

        findViewById<TextView>(R.id.tv_change_phone).setOnClickListener {
            // With the token now empty, the guard in updatePhoneInfo skips any later phone upload
            // from this screen.
            SharedPrefsManager(this).saveToken("")
            ARouter.getInstance().build("/app/LoginActivity").navigation(this)
            // Removes this screen so going back from login does not return to it.
            finish()
        }
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updatePhoneInfo(event: UpdatePhoneDataEvent) {
        if (!TextUtils.isEmpty(SharedPrefsManager(this).token)) {
            //更新登录信息
            val deviceName = PhoneUtil.getSystemDevice()
            val systemVersion = PhoneUtil.getSystemVersion()
            val deviceBrand = PhoneUtil.getDeviceManufacturer()

            phoneMap["behavior"] = event.action
            phoneMap["manufacturer"] = deviceBrand
            phoneMap["terminalSystemVersion"] = systemVersion
            phoneMap["terminalType"] = deviceName
            viewModel.updatePhoneInfoData(phoneMap, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so EventBus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
