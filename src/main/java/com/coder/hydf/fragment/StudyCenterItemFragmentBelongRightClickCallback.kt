/*
 * Handles the right button of the unowned-course dialog: it sets the entrance source to 2, takes
 * the first id in the fragment's belong list as the order id, and checks that order for the item
 * at currentPos.
 */
package com.coder.hydf.fragment

import com.coder.framework.util.Fields
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog

/**
 * 点击“归属企业”
 */
class StudyCenterItemFragmentBelongRightClickCallback internal constructor(internal val observer: StudyCenterItemFragmentUpdateDataClosure2) : HyCustomFragmentDialog.RightClickCallBack {
    override fun dialogRightBtnClick() {
        Fields.createEntranceSource = 2
        // The non-null assertion and index 0 hold because the dialog is only built when
        // belongArrayList is non-empty.
        observer.studyCenterItemFragment.mOrderId = observer.studyCenterItemFragment.belongArrayList!![0]
        observer.studyCenterItemFragment.checkBelongEnterpriseOrder(observer.studyCenterItemFragment.list[observer.studyCenterItemFragment.currentPos], observer.studyCenterItemFragment.mOrderId)
    }
}
