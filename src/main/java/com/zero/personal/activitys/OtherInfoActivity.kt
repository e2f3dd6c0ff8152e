package com.zero.personal.activitys

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.coder.framework.base.BaseActivity
import com.zero.personal.R

/**
 * 发票其他信息: 开户银行、银行账号、企业地址、企业电话, 保存后带回上一页
 */
class OtherInfoActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_other_info

    override fun initView() {
        setToolsBarTitle("其他信息")
        setToolsBarRightTitle("保存")
        tvToolbarRightTitle?.setOnClickListener {
            val data = Intent()
                .putExtra("bankName", findViewById<EditText>(R.id.et_bank_name).text.toString().trim())
                .putExtra("bankAccount", findViewById<EditText>(R.id.et_bank_account).text.toString().trim())
                .putExtra("companyAddress", findViewById<EditText>(R.id.et_company_address).text.toString().trim())
                .putExtra("companyPhone", findViewById<EditText>(R.id.et_company_phone).text.toString().trim())
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun initData() {
    }
}
