/*
 * Dialog click listener that opens the Alipay site, starting the activity through the fragment
 * held by the web view client.
 */
package com.coder.hydf.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * 查看支付宝
 */
internal class DiscoverFragmentMyWebViewClientShouldOverrideUrlLoadingClosure(
        private val client: DiscoverFragment.MyWebViewClient) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // 跳转支付宝
        val uri = Uri.parse("https://d.alipay.com")
        // ACTION_VIEW with an https URI lets the system choose the app that handles the link.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The button index is not checked, so any button using this listener opens the link.
        client.fragment.startActivity(intent)
    }
}
