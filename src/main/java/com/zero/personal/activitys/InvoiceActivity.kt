/*
 * Builds the invoice screen, which switches between a list of already invoiced orders and a list
 * of orders that can still be invoiced. Tapping the arrow or the title text opens InvoicePop, and
 * leftClicked and rightClicked swap which list and bottom bar are visible. The invoiceable adapter
 * reports its checkbox states through invoiceSelect, which redraws the select-all icon and enables
 * or disables the commit button. Commit opens InvoiceTypePop, and the chosen position is handled
 * in item, which starts TaxInvoiceActivity.
 */
package com.zero.personal.activitys

import android.view.View

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.zero.personal.R
import com.zero.personal.adapter.ExpressDetailsAdapter
import com.zero.personal.adapter.InvoiceAdapter
import com.zero.personal.adapter.InvoiceCanAdapter
import com.zero.personal.interfaces.InvoiceCallBack
import com.zero.personal.pop.ExpressDetailsPop
import com.zero.personal.pop.InvoicePop
import com.zero.personal.pop.InvoiceTypePop

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_invoice.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource

/**
 * @ClassName InvoiceActivity
 * @Descripe 开发票
 */
class InvoiceActivity : BaseActivity(), ICommonPop, InvoiceCallBack, ICommonListPosition {
    override fun layoutId(): Int = R.layout.activity_invoice

    /**
     * Created on the first tap, so the popup is only built once the arrow or title is tapped.
     */
    private val pop: InvoicePop by lazy { InvoicePop(this, this) }

    private val expressDetailsPop: ExpressDetailsPop by lazy { ExpressDetailsPop(this, ExpressDetailsAdapter(this)) }
    private val invoiceTypePop: InvoiceTypePop by lazy { InvoiceTypePop(this, this) }

    override fun initView() {
        setToolsBarTitle("开发票")
        //已开发票和可开发票
        ivNext.setOnClickListener { pop.show(ivNext) }
        tvContent.setOnClickListener { pop.show(ivNext) }

        // Must be assigned before the select-all listener can run, since reading the lateinit
        // field earlier throws.
        invoiceCanAdapter = InvoiceCanAdapter(this, this)
        //已开发票
        rvInvoice.linearLayoutManager().adapter = InvoiceAdapter(this)
        //可开发票
        rvInvoiceCan.linearLayoutManager().adapter = invoiceCanAdapter
        //全选
        ivTotalSelect.setOnClickListener {
            invoiceCanAdapter.allSelect()
        }
        // This check reveals the invoiceable list and its bottom bar only when the layout starts
        // with the invoiced list hidden, which is the same state that leftClicked sets.
        if (rvInvoice.visibility == View.GONE) {
            rlBottom.visibility = View.VISIBLE
            rvInvoiceCan.visibility = View.VISIBLE
        }
        //提交
        btnCommit.setOnClickListener { invoiceTypePop.show() }
    }

    override fun initData() {

    }

    /**
     * Set only in initView, and any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var invoiceCanAdapter: InvoiceCanAdapter
    /**
     * 标题点击
     */
    override fun leftClicked() {
        // Shows the invoiceable list with its bottom bar and hides the invoiced list, and
        // rightClicked does the reverse.
        tvContent.text = "可开票订单"
        rlBottom.visibility = View.VISIBLE
        rvInvoiceCan.visibility = View.VISIBLE
        rvInvoice.visibility = View.GONE
    }

    override fun rightClicked() {
        tvContent.text = "已开票订单"
        rlBottom.visibility = View.GONE
        rvInvoiceCan.visibility = View.GONE
        rvInvoice.visibility = View.VISIBLE
    }

    /**
     * 选择
     */
    override fun invoiceSelect(selects: ArrayList<Boolean>) {
        // Counts the true flags. For example, [true, false, true] gives 2, which differs from size
        // 3, so the unselected icon shows, while 2 > 0 enables commit. An empty list gives 0 == 0,
        // so the selected icon shows while commit stays disabled.
        var allSelect = 0
        for (it in selects) {
            if (it) allSelect++
            System.out.print(it)
        }
        if (allSelect == selects.size) ivTotalSelect.setImageResource(R.drawable.icon_orange_select)
        else ivTotalSelect.setImageResource(R.drawable.icon_orange_unselect)
        if (allSelect > 0) {
            btnCommit.backgroundResource = R.drawable.shape_button_circular_corner_bg
            btnCommit.textColorResource = R.color.color_EFCE90
            // Clickability follows the styling, so the gray state also stops commit from opening
            // the type popup.
            btnCommit.isClickable = true
            tvDetails.visibility = View.VISIBLE
            tvDetails.text = "（已选${allSelect}个，共计¥13600）"
        } else {
            btnCommit.backgroundResource = R.drawable.shape_corner_gray_bg
            btnCommit.textColorResource = R.color.white
            btnCommit.isClickable = false
            tvDetails.visibility = View.GONE
        }
    }

    override fun item(position: Int) {
        // Position 0 opens TaxInvoiceActivity as an ordinary VAT invoice with isCommon true, and
        // every other position opens it as a special VAT invoice with isCommon false.
        if (position == 0) {
            startActivity<TaxInvoiceActivity>("title" to "增值税普通发票", "isCommon" to true)
        } else {
            startActivity<TaxInvoiceActivity>("title" to "增值税专用发票", "isCommon" to false)
        }
    }

    override fun item(position: Int, index: Int) {
        super.item(position, index)
    }

    override fun cancelCallback() {
        super.cancelCallback()
    }

    override fun dismissClicked() {
        super.dismissClicked()
    }
}
