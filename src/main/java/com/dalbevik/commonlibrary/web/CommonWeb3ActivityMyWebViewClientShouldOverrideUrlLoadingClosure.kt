/*
 * Dialog button listener that opens a fixed download page through an ACTION_VIEW intent started
 * from the web client's activity, so the system picks the app that handles it.
 */
package com.dalbevik.commonlibrary.web

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class CommonWeb3ActivityMyWebViewClientShouldOverrideUrlLoadingClosure(private val client: CommonWeb3Activity.MyWebViewClient) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val alipaydownloadurl = Uri.parse("https://d.alipay.com")
        client.activity.startActivity(Intent(Intent.ACTION_VIEW, alipaydownloadurl))
    }

}
