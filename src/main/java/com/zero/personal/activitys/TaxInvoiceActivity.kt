/*
 * Invoice request screen that takes its title and mode from the launching intent. The mode flag
 * picks between a mail row and a required mailing-address row with a fixed notice. The
 * company/personal icons act as a two-way choice. Commit only swaps the form for the success
 * panel.
 */
package com.zero.personal.activitys

import android.view.View

import com.coder.framework.base.BaseActivity
import com.zero.personal.R

import kotlinx.android.synthetic.main.activity_tax_invoice.*

import org.jetbrains.anko.startActivity

class TaxInvoiceActivity : BaseActivity() {
    /**
     * Read once on first access; a missing extra counts as false, so a caller that omits it gets
     * the address branch.
     */
    private val isCommon: Boolean by lazy { intent.getBooleanExtra("isCommon",false) }
    override fun layoutId(): Int {
        return R.layout.activity_tax_invoice
    }

    override fun initView() {

        val title = intent.getStringExtra("title")
        setToolsBarTitle(title)

        crlOther.editText().setOnClickListener {
            startActivity<OtherInfoActivity>()
        }
        // Each icon sets itself selected and the other unselected, so exactly one shows selected
        // after any tap.
        ivCompany.setOnClickListener {
            ivCompany.setImageResource(R.drawable.icon_orange_select)
            ivPersonal.setImageResource(R.drawable.icon_orange_unselect)
        }
        ivPersonal.setOnClickListener {
            ivPersonal.setImageResource(R.drawable.icon_orange_select)
            ivCompany.setImageResource(R.drawable.icon_orange_unselect)
        }
        btnCommit.setOnClickListener {
            llMain.visibility = View.GONE
            llSuccess.visibility = View.VISIBLE
        }
        // True shows only the mail row. False hides it, relabels the field as a required mailing
        // address and shows the address row, which opens the add-address screen.
        if (isCommon) crlMail.visibility = View.VISIBLE
        else {
            crlMail.visibility = View.GONE
            tvReceiveOrAddress.text = "邮寄地址(必填)"
            rlAddress.visibility = View.VISIBLE
            tvNotice.text = "*当前订单中包含对公转账订单，按照法律规定发票抬头为转账企业名称，不可修改！"
            rlAddress.setOnClickListener { startActivity<AddAddressActivity>() }
        }

    }

    override fun initData() {

    }
}
