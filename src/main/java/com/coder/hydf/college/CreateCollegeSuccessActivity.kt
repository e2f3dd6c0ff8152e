/*
 * Shows the result after an enterprise college is created. The screen reads the company name and
 * id from the intent, shows "<name>创建成功!", sets the headings to fake bold and asks HomeViewModel
 * for the user's enterprise order. Its buttons open the main index, or an H5 page in the in-app
 * webview with companyId passed as the enterpriseId query value. The order result arrives through
 * userOrderBindLiveData, whose observer copies it into the global Fields values. Like the other
 * screen, it registers on EventBus in initView and unregisters in onDestroy. For each sticky
 * UpdatePhoneDataEvent it uploads device info when a token is stored.
 */
package com.coder.hydf.college

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.util.PhoneUtil
import com.zero.personal.data.Mine
import kotlinx.android.synthetic.main.activity_create_college_success.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * @title：创建企业大学--创建成功
 */
class CreateCollegeSuccessActivity : BaseActivity() {

    private lateinit var companyName: String
    private lateinit var companyId: String

    private val viewModel by lazy {
        getViewModel<HomeViewModel>()
    }

    val phoneMap = hashMapOf<String, Any>()

    override fun layoutId(): Int = R.layout.activity_create_college_success


    override fun initView() {
        EventBus.getDefault().register(this)
        // A missing extra becomes "", so the title then reads only "创建成功!".
        companyName = intent.getStringExtra("companyName") ?: ""
        companyId = intent.getStringExtra("companyId")
        // Fake bold thickens the drawn text through the view's Paint, so it works without a bold
        // typeface.
        tv_step_tips.paint.run {
            this.isFakeBoldText = true
        }

        tv_go_main.paint.run {
            this.isFakeBoldText = true
        }

        tv_buy_college.paint.run {
            this.isFakeBoldText = true
        }

        tv_company_name.paint.run {
            this.isFakeBoldText = true
        }

        tv_authenticate.paint.run {
            this.isFakeBoldText = true
        }

        // For example, companyName "ABC" shows "ABC创建成功!".
        tv_company_name.text = companyName + "创建成功!"

        // The reply is not returned here; it comes back through userOrderBindLiveData, observed in
        // updateResponse.
        viewModel.queryEnterpriseUserOrderRequest(this)
    }

    override fun initData() {
        tv_go_main.setOnClickListener {
            ARouter.getInstance().build("/app/IndexActivity").navigation()
            finish()
        }

        bt_go_authenticate.setOnClickListener {
            // The URL is the H5 base plus a path and "?enterpriseId=" with companyId appended as
            // is, with no URL encoding.
            ARouter.getInstance().build("/webview/MainWebviewActivity").withString(
                "url",
                HttpConfig.getAppPageH5() + "/enterpriseh5/DredgeEnterpriseArea?enterpriseId=" + companyId
            ).navigation()
        }

        tv_buy_college.setOnClickListener {
            ARouter.getInstance().build("/webview/MainWebviewActivity").withString(
                "url",
                HttpConfig.getAppPageH5() + "/apppageh5/enterpirse/goods?enterpriseId=" + companyId
            ).navigation()
        }

        tv_authenticate.setOnClickListener {
            ARouter.getInstance().build("/webview/MainWebviewActivity").withString(
                "url",
                HttpConfig.getAppPageH5() + "/apppageh5/transition?type=1&enterpriseId=" + companyId
            ).navigation()
        }


    }

    //上传手机信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updatePhoneInfo(event: UpdatePhoneDataEvent) {
        // The device info is sent only when a non-empty token is stored; otherwise the event is
        // ignored.
        if (!TextUtils.isEmpty(SharedPrefsManager(this).getToken())) {
            val phoneModel: String =
                PhoneUtil.getSystemDevice() //手机型号、类型（手机类型-iphone或者安卓）
            val phoneVersion: String = PhoneUtil.getSystemVersion() //手机操作系统版本
            val manufacturer: String = PhoneUtil.getDeviceManufacturer() //手机厂商
            // The map is a field, so each event overwrites the same four keys rather than adding
            // new ones.
            phoneMap["behavior"] = event.action
            phoneMap["manufacturer"] = manufacturer
            phoneMap["terminalSystemVersion"] = phoneVersion
            phoneMap["terminalType"] = phoneModel
            viewModel.updatePhoneInfoData(phoneMap, this)
        }
    }

    override fun updateResponse() {
        viewModel.userOrderBindLiveData.observe(this, Observer<BaseData<Mine.UserOrderItemBean>> {
            // An order is counted as bound only when the response is present, has code 200 and
            // carries data. Any other reply takes the else branch.
            if (it != null && it.code == 200 && it.data != null) {
                Fields.isBindOrder = true
                val bean = it.data!!
                Fields.isOrderAsCollege = bean.enterpriseUniversity!!
                Fields.orderId = bean.orderId!!
                // A null goods name is stored as "", so readers of Fields.goodsName get a string.
                Fields.goodsName = bean.goodsName ?: ""
            } else {
                // On a failed or empty reply the globals are reset (isBindOrder false, orderId 0,
                // goodsName ""). This stops values from an earlier successful reply from
                // persisting. isOrderAsCollege is not reset.
                Fields.isBindOrder = false
                Fields.orderId = 0
                Fields.goodsName = ""
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so no events are delivered after destruction.
        EventBus.getDefault().unregister(this)
    }
}
