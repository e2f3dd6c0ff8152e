/*
 * Dialog listener that opens a fixed https address with an ACTION_VIEW intent, whichever button
 * was pressed.
 */
package com.dalbevik.commonlibrary.web

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class CompanyWebviewActivityMyWebViewClientShouldOverrideUrlLoadingClosure(private val client: CompanyWebviewActivity.MyWebViewClient):
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val alipay = Uri.parse("https://d.alipay.com")
        client.activity.startActivity(Intent(Intent.ACTION_VIEW, alipay))
    }
}
