/*
 * Dialog button handler that opens a fixed external web address with ACTION_VIEW, started from the
 * activity held by the given web view client.
 */
package com.dalbevik.commonlibrary.web

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class MyWebViewClientShouldOverrideUrlLoadingListener(
    private val client: MainWebviewActivity.MyWebViewClient
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com"))
        client.activity.startActivity(intent)
    }
}
