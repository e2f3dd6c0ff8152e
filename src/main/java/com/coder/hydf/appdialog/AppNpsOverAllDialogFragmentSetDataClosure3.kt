/*
 * Click listener that dismisses the overall NPS dialog through its dismissDialog method.
 */
package com.coder.hydf.appdialog

import android.view.View

class AppNpsOverAllDialogFragmentSetDataClosure3(val fragment: AppNpsOverAllDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismissDialog()
    }
}
