/*
 * Builds the create-company form, where two fields act as pickers: tapping the scale or business
 * field opens a bottom popup list, and picking a row writes its text into that field and closes
 * the popup. The lists are filled in initData, while initView only wires the taps that show them.
 * A separate confirm popup guards the deregister button. Every popup is lazy, so each one is built
 * on first use.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.adapter.CommonAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.dalbevik.commonlibrary.popup.CommonBottomPop
import com.dalbevik.commonlibrary.popup.CommonPop
import com.dalbevik.commonlibrary.widget.CustomRelativeLayout
import com.zero.personal.R
import kotlinx.android.synthetic.main.activity_create_company.*

class CreateCompanyActivity : BaseActivity(), ICommonPop{

    override fun layoutId() = R.layout.activity_create_company

    override fun initView() {
        setToolsBarTitle("创建企业")
        setToolsBarRightTitle("保存")
        rlScale.editText().setOnClickListener {
            popScale.show()
        }
        rlBusiness.editText().setOnClickListener {
            popBusiness.show()
        }
        btnLogout.setOnClickListener {
            popDelete.show()
        }
    }

    private val popDelete by lazy {
        CommonPop(this, this, "确认", "取消", "确认注销企业？", "注销后不可恢复，请谨慎操作！")
    }
    // Looked up by id on first access, which comes after the layout is set.
    private val rlScale: CustomRelativeLayout by lazy { findViewById<CustomRelativeLayout>(R.id.rlScale) }
    private val rlBusiness: CustomRelativeLayout by lazy { findViewById<CustomRelativeLayout>(R.id.rlBusiness) }
    // Index of the last picked row, -1 before any pick. Both pickers write to it, and each adapter
    // receives its value at setup as the starting position.
    private var scalePosition = -1
    private val popScale: CommonBottomPop by lazy {
        CommonBottomPop(this)
    }
    private val popBusiness: CommonBottomPop by lazy {
        CommonBottomPop(this)
    }

    override fun initData() {

        val dataScale = arrayListOf<String>("1-50","51-100","101-200","201-500","501人以上")
        // Picking index 2 stores 2, writes "101-200" into the scale field and closes the popup.
        popScale.recyclerView().linearLayoutManager().itemDecoration(top = 16).adapter =
            CommonAdapter(this, dataScale, scalePosition, object : ICommonListPosition {
                override fun item(position: Int) {
                    scalePosition = position
                    rlScale.editText().setText(dataScale[position])
                    popScale.dismiss()
                }
            })

        val dataLogout = arrayListOf<String>("品类一","品类二","品类三","品类四","品类五")
        popBusiness.recyclerView().linearLayoutManager().itemDecoration(top = 16).adapter =
            CommonAdapter(this, dataLogout, scalePosition, object : ICommonListPosition {
                override fun item(position: Int) {
                    scalePosition = position
                    rlBusiness.editText().setText(dataLogout[position])
                    popBusiness.dismiss()
                }
            })
    }

    override fun leftClicked() {
    }

    override fun rightClicked() {
    }
}
