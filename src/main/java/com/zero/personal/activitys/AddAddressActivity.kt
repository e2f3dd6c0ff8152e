/*
 * Shows the add-address screen: its toolbar offers "Save", which opens a popup asking whether to
 * keep this edit, and both the image and the text of the region field answer taps with a toast.
 */
package com.zero.personal.activitys

import com.coder.framework.base.BaseActivity
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.dalbevik.commonlibrary.popup.CommonPop
import com.zero.personal.R
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity(), ICommonPop{

    override fun layoutId() = R.layout.activity_add_address

    override fun initView() {
        setToolsBarTitle("添加新地址")
        setToolsBarRightTitle("保存")
        crl_square.imageView().setOnClickListener {
            toast("imageview")
        }
        // With both focus flags off, the field takes no keyboard input, so a single tap goes
        // straight to the click listener below.
        crl_square.editText().isFocusable = false
        crl_square.editText().isFocusableInTouchMode = false
        crl_square.editText().setOnClickListener {
            toast("editText")
        }
        iv_select.setOnClickListener {

        }
        tvToolbarRightTitle?.setOnClickListener {
            pop.show()
        }
    }
    // Built on the first tap of Save; the activity is passed in again as the ICommonPop that gets
    // the button callbacks.
    private val pop by lazy {
        CommonPop(this, this, "不保存", "保存", "编辑地址", "是否保存本次编辑内容?")
    }


    override fun initData() {
    }

    override fun leftClicked() {
    }

    override fun rightClicked() {
    }
}
