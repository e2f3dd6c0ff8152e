/*
 * Handles the dialog's right-button click by rechecking the current item's order against the first
 * id in the fragment's belongArrayList.
 */
package com.coder.hydf.fragment

import com.coder.framework.util.Fields
import com.dalbevik.commonlibrary.dialogFragment.HyCustomFragmentDialog

internal class StudyCenterAllItemFragmentBelongCallBack(private val observer: StudyCenterAllItemFragmentUpdateDataClosure2) :
    HyCustomFragmentDialog.RightClickCallBack {
    override fun dialogRightBtnClick() {
        Fields.createEntranceSource = 2
        // The !! and [0] hold only because the dialog is shown just for a non-null, non-empty
        // list.
        observer.fragment.mOrderId = observer.fragment.belongArrayList!![0]
        observer.fragment.checkBelongEnterpriseOrder(
            observer.fragment.list[observer.fragment.currentPos],
            observer.fragment.mOrderId
        )
    }

}
