/*
 * A dialog click listener that asks the system to view a fixed Alipay web address through an
 * ACTION_VIEW intent.
 */
package com.dalbevik.commonlibrary

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

class CommonWeb3ActivityMyWebViewClientShouldOverrideUrlLoadingClosure(private val webViewClient: CommonWeb3Activity.MyWebViewClient) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The button index is ignored, so any button wired to this listener opens the same
        // address.
        val alipaysUrl = Uri.parse("https://d.alipay.com")
        webViewClient.activity.startActivity(Intent("android.intent.action.VIEW", alipaysUrl))
    }
}
