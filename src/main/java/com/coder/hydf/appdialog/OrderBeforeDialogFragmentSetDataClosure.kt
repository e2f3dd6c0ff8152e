/*
 * Click listener that closes the before-order dialog by calling its dismissDialog.
 */
package com.coder.hydf.appdialog

import android.view.View

class OrderBeforeDialogFragmentSetDataClosure(val fragment: OrderBeforeDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismissDialog()
    }
}
