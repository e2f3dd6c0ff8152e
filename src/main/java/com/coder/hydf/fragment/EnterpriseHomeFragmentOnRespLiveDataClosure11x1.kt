/*
 * Supplies a right-button callback for an alert dialog; clicking it does nothing.
 */
package com.coder.hydf.fragment

import com.dalbevik.commonlibrary.dialogFragment.AlertFragmentDialog

class EnterpriseHomeFragmentOnRespLiveDataClosure11x1 internal constructor() : AlertFragmentDialog.RightClickCallBack {
    override fun dialogRightBtnClick() {

    }

}
