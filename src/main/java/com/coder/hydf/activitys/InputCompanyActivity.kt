package com.coder.hydf.activitys

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.R
import com.coder.hydf.view_model.InputCompanyViewModel
import com.dalbevik.commonlibrary.ext.mobclickEvent
import kotlinx.android.synthetic.main.activity_input_company.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/***
 *
 *
 *@功能描述:输入公司名称
 */

class InputCompanyActivity : BaseActivity() {

    private val viewModel :InputCompanyViewModel by viewModel()

    override fun layoutId(): Int  =  R.layout.activity_input_company

    override fun initView() {
        uMengStatistics("enter_business_name_view")

        tvJudge.setOnClickListener {
            val hashMap = mutableMapOf<String,String>()
            hashMap["page"] = "输入企业名"
            "skip_click".mobclickEvent(this, hashMap)

            startActivity<IndexActivity>()
            SharedPrefsManager(this).saveCompanyTime(System.currentTimeMillis().toString())
            finish()
        }

        etCompany.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isThere = s != null && s.length > 0
                btnSet(isThere)
            }
        })

        btSure.setOnClickListener {

            val hashMap = mutableMapOf<String,String>()
            hashMap["page"] = "输入企业名"
            "confirm_click".mobclickEvent(this, hashMap)

            showProcessDialog()
            val hashMap1 = mutableMapOf<String, String>()
            hashMap1["enterpriseName"] = etCompany.text.toString()
            viewModel.companyModify(JSONObject(hashMap1),this)
        }

        updateData()
    }

    private fun updateData(){
        viewModel.companyData.observe(this, Observer<BaseData<String>?> {
            hideProcessDialog()
            if(it!=null){
                if(it.code==200){
                    startActivity<IndexActivity>()
                    SharedPrefsManager(this).saveCompanyTime("")
                    finish()
                }else{
                    if(!it.msg.contains("强制退出") && !it.msg.contains("强制登出")){
                        toast(it.msg)
                    }
                }
            }

        })
    }

    fun btnSet(enabled: Boolean) {
        if(enabled){
            btSure.textColorResource = R.color.color_EFCE90
            btSure.backgroundResource = R.drawable.shape_button_circular_corner_bg
            btSure.isEnabled = true
        }else{
            btSure.textColorResource = R.color.white
            btSure.backgroundResource = R.drawable.shape_button_circular_corner_translucent_gray_bg
            btSure.isEnabled = false
        }
    }

    override fun initData() {
    }
}
