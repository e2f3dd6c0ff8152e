/*
 * Click listener that closes the after-order dialog by calling its dismissDialog.
 */
package com.coder.hydf.appdialog

import android.view.View

class OrderAfterDialogFragmentSetDataClosure(val fragment: OrderAfterDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismissDialog()
    }
}
