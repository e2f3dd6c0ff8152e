/*
 * Shows a screen where the user types a company name, looks up matching names and picks or
 * confirms one. The text watcher sends a name search once the trimmed input is longer than one
 * character. The companyListLiveData observer then chooses among the suggestion list, the empty
 * tip and the next button, based on the result's inner code. Tapping a suggestion or the next
 * button sends a state query for that name through queryCompanyMap. The isClickAdapter flag
 * connects the item click to the watcher, so the setText call made by the click does not start a
 * new search. Separately, sticky EventBus phone events are turned into a device-info upload while
 * a token is stored.
 */
package com.coder.hydf.college

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coder.framework.base.BaseActivity
import com.coder.framework.util.SharedPrefsManager
import com.coder.framework.util.ToastUtils
import com.coder.hydf.R
import com.coder.hydf.adapter.CompanyDanceListAdapter
import com.coder.hydf.data.CompanyListBean
import com.coder.hydf.view_model.HomeViewModel
import com.dalbevik.commonlibrary.event.UpdatePhoneDataEvent
import com.dalbevik.commonlibrary.util.KeyboardUtils
import com.dalbevik.commonlibrary.util.PhoneUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import kotlinx.android.synthetic.main.activity_create_company.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateEnterpriseMainActivity : BaseActivity() {
    companion object {
        /**
         * Holds the instance most recently set up, because initView assigns it on every run.
         */
        var createEnterpriseMainActivity: CreateEnterpriseMainActivity? = null
    }

    @JvmField
    var routerUrl: String? = ""

    @JvmField
    var resource: String? = ""

    @JvmField
    var finalJumpUrl: String? = ""

    /**
     * Stays 0 when the launching Intent has no orderId extra.
     */
    @JvmField
    var orderId: Long = 0

    @JvmField
    var courseName: String? = ""

    @JvmField
    var homeTabName: String? = ""
    /**
     * 是否点击下拉列表
     */
    private var isClickAdapter: Boolean = false
    /**
     * Written only by the suggestion click handler.
     */
    internal var companyName: String = ""
    /**
     * Assigned only inside the list observer, after a response with code 200 and non-null data.
     */
    private lateinit var companyBean: CompanyListBean
    private lateinit var mCompanyNameAdapter: CompanyDanceListAdapter
    override fun layoutId(): Int {
        return R.layout.activity_create_company
    }
    /**
     * These maps are reused across requests, so each call overwrites the same keys rather than
     * adding new ones.
     */
    private val phoneMap = HashMap<String, Any>()
    private val requestMap = HashMap<String, Any>()
    private val queryCompanyMap = HashMap<String, Any>()
    /**
     * Created on first access; both the observers in initData and the listeners in initView reach
     * it through this property.
     */
    private val viewModel: HomeViewModel by lazy(CreateEnterpriseMainActivitySpecialInlinedViewModelClosure(this, null, null))
    override fun initView() {
        createEnterpriseMainActivity = this

        initTitle()
        tv_top_tip.paint.isFakeBoldText = true
        tv_second_tips.paint.isFakeBoldText = true
        EventBus.getDefault().register(this)
        rv_company.layoutManager = LinearLayoutManager(this)
        mCompanyNameAdapter = CompanyDanceListAdapter(R.layout.item_company_name_view, null)
        rv_company.adapter = mCompanyNameAdapter
        // The flag is set before setText, so the afterTextChanged that setText fires returns early
        // without searching.
        mCompanyNameAdapter.setOnItemClickListener { _, _, position ->
            isClickAdapter = true
            companyName = mCompanyNameAdapter.data[position]
            queryCompanyMap["enterpriseName"] = companyName
            et_company_name.setText(companyName)
            viewModel.queryCompanyState(
                queryCompanyMap,
                this@CreateEnterpriseMainActivity
            )
            ll_company_content.makeGone()
            showProcessDialog("请稍后...")
        }

        // Clearing the text also triggers the watcher, which hides the same views again on empty
        // input.
        ivCancel.setOnClickListener {
            et_company_name.text.clear()
            ll_company_content.makeGone()
            tv_empty_tips.makeGone()
            iv_create_next.makeGone()
            ivCancel.makeGone()
        }

        iv_create_next.setOnClickListener {
            // Sends the trimmed field text, or an empty string if the field or its text is null.
            queryCompanyMap["enterpriseName"] = et_company_name?.text?.toString()?.trim() ?: ""
            viewModel.queryCompanyState(
                queryCompanyMap,
                this@CreateEnterpriseMainActivity
            )
            showProcessDialog("请稍后...")
        }
        et_company_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Hides the list, the next button and the clear icon as soon as the input is
                // blank, for example "  ".
                if (s?.trim()?.length == 0) {
                    ll_company_content.makeGone()
                    iv_create_next.makeGone()
                    ivCancel.makeGone()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // On a fast repeat, 0 or 1 trimmed characters still hide the views, but the flag
                // check and the search below are skipped.
                if (Utils.isFastDoubleClick()) {
                    if (s?.trim()?.length == 0 || s?.trim()?.length == 1) {
                        ll_company_content.makeGone()
                        iv_create_next.makeGone()
                        tv_empty_tips.makeGone()
                    }
                    return
                }
                if (isClickAdapter) {
                    isClickAdapter = false
                    return
                }
                // Length is measured on trimmed text, but the untrimmed text is sent as searchKey;
                // for example "ab " gives length 2 and sends "ab ".
                if (s!!.trim().length > 1) {
                    ivCancel.makeVisible()
                    requestMap["searchKey"] = s.toString()
                    viewModel.queryCompanyList(
                        requestMap,
                        this@CreateEnterpriseMainActivity
                    )
                } else if (s.trim().length == 1) {
                    ivCancel.makeVisible()
                } else {
                    ivCancel.makeGone()
                    ll_company_content.makeGone()
                    iv_create_next.makeGone()
                    tv_empty_tips.makeGone()
                }
            }
        })
    }

    private fun initTitle() {
        // Either of these two resource values switches the screen to the asset-ownership title and
        // the course-based tip.
        if (resource=="resourceStudyCenter"||resource=="resourceEnterprise"){
            setToolsBarTitle("归属资产")
            tv_top_tip.text="您的《$courseName》需要归属到企业"
            tv_belong_tips.makeVisible()
        }else{
            setToolsBarTitle("创建或加入企业")
            tv_top_tip.text="10s让我们了解您的企业"
            tv_belong_tips.makeGone()

        }

    }

    override fun onRestart() {
        super.onRestart()
        // Hides the suggestion list when the activity comes back into view, so an old list is not
        // shown.
        ll_company_content.makeGone()
    }

    override fun onResume() {
        super.onResume()
        et_company_name.requestFocus()
        // Opens the keyboard 600 ms after focus is requested rather than at once.
        et_company_name.postDelayed({
            KeyboardUtils.openKeyboard(et_company_name)
        }, 600)
    }

    override fun initData() {
        viewModel.companyListLiveData.observe(this, Observer { it ->
            if (it?.data != null&&it.code==200) {
                companyBean = it.data!!
                // -1 means the business lookup is unavailable, so the next button is shown to let
                // the user continue with the typed name; 0 means no match; 1 loads matches; other
                // codes change nothing.
                when (companyBean.code) {
                    -1 -> {
                        tv_empty_tips.makeGone()
                        ll_company_content.makeGone()
                        iv_create_next.makeVisible()
                        ToastUtils.showInCenter(
                            this@CreateEnterpriseMainActivity,
                            "工商查询暂不可用，请输入企业名字后点击继续"
                        )
                    }
                    0 -> {
                        ll_company_content.makeGone()
                        // This checks the field's current text, not the text that was searched, so
                        // a cleared field shows no empty tip.
                        if (et_company_name.text.toString().trim().isNotEmpty()) {
                            tv_empty_tips.makeVisible()
                        } else {
                            tv_empty_tips.makeGone()
                        }
                        iv_create_next.makeGone()
                    }
                    1 -> {
                        // Suggestions are shown only while the field still has text, but the
                        // adapter still receives the new list.
                        if (et_company_name.text.toString().trim().isNotEmpty()) {
                            ll_company_content.makeVisible()
                        } else {
                            ll_company_content.makeGone()
                        }

                        tv_empty_tips.makeGone()
                        iv_create_next.makeGone()
                        mCompanyNameAdapter.setNewData(companyBean.etprs)
                    }
                    else -> {
                    }
                }
            } else {
                ToastUtils.showInCenter(
                    this@CreateEnterpriseMainActivity,
                    "服务异常"
                )
            }
        })
        // The state query sent from the item click and the next button reports its result here.
        viewModel.companyInfoStateLiveData.observe(this, CreateEnterpriseMainActivityInitDataClosure2(this))
    }

    /**
     * 提交收集到的手机数据给服务器
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updatePhoneInfo(event: UpdatePhoneDataEvent) {
        // The device info is only sent when a token is stored; otherwise the event is ignored.
        val userToken = SharedPrefsManager(this).token
        if (!TextUtils.isEmpty(userToken)) {
            val systemDevice = PhoneUtil.getSystemDevice()
            val systemVersion = PhoneUtil.getSystemVersion() //安卓系统版本
            val deviceManufacturer = PhoneUtil.getDeviceManufacturer()
            // The behaviour comes from the event, and the other three values come from PhoneUtil.
            phoneMap["behavior"] = event.action
            phoneMap["manufacturer"] = deviceManufacturer
            phoneMap["terminalSystemVersion"] = systemVersion
            phoneMap["terminalType"] = systemDevice
            viewModel.updatePhoneInfoData(phoneMap, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the activity receives no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

}
