/*
 * Shows a welcome message after joining a company, using the company name from the intent and
 * choosing between two texts from the shared Fields order state. The button opens the index screen
 * and closes this one. updateResponse observes the order-binding result and writes it into Fields.
 * The welcome text is set only once, in initView, so later writes by that observer do not change
 * the message already shown. Like the join screen, this activity registers for sticky
 * UpdatePhoneDataEvent posts and forwards device details when a token exists.
 */
package com.coder.hydf.college

import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.util.PhoneUtil
import com.zero.personal.data.Mine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class JoinSuccessWelActivity : BaseActivity() {

    private val viewModel: HomeViewModel by viewModel()
    private lateinit var companyName: String
    val phoneMap: HashMap<String, Any> = hashMapOf()

    override fun layoutId() = R.layout.activity_join_success_welcome

    override fun initView() {
        EventBus.getDefault().register(this)
        // A missing extra becomes an empty string, so the greeting never shows the text "null".
        companyName = intent.getStringExtra("companyName") ?: ""
        val tvWel = findViewById<TextView>(R.id.tv_join_welcome)
        tvWel.paint.isFakeBoldText = true
        // Both conditions must hold: for example, orderId 5 with isOrderAsCollege false, or
        // orderId 0 with the flag true, each gives the plain greeting.
        if (Fields.orderId > 0 && Fields.isOrderAsCollege) {
            tvWel.text = "欢迎加入\n" + companyName + "并开通了企业大学服务"
        }else{
            tvWel.text = "欢迎加入\n" + companyName
        }
        findViewById<Button>(R.id.bt_submit).setOnClickListener {
            ARouter.getInstance().build("/app/IndexActivity").navigation()
            finish()
        }
    }

    override fun initData() {
    }

    override fun updateResponse() {
        // The observer is tied to this activity's lifecycle, so it is removed automatically when
        // the activity is destroyed.
        viewModel.userOrderBindLiveData.observe(this, Observer<BaseData<Mine.UserOrderItemBean>> { result ->
            if (result != null && result.code == 200 && result.data != null) {
                Fields.isBindOrder = true
                // A successful response must carry non-null enterpriseUniversity and orderId,
                // because a null in either throws here.
                Fields.isOrderAsCollege = result.data!!.enterpriseUniversity!!
                Fields.orderId = result.data!!.orderId!!
                // A missing goods name is stored as an empty string.
                Fields.goodsName = if (result.data!!.goodsName != null) result.data!!.goodsName!! else ""
            } else {
                // isOrderAsCollege keeps its old value on failure, but because orderId becomes 0,
                // the check in initView still picks the plain greeting.
                Fields.isBindOrder = false
                Fields.orderId = 0
                Fields.goodsName = ""
            }
        })
    }

    /**
     * Same handling as the join screen: it only uploads when a token is saved, reusing phoneMap.
     */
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
        // Balances the register call made in initView.
        EventBus.getDefault().unregister(this)
    }
}
