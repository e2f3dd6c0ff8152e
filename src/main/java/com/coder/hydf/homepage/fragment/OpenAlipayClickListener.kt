/*
 * Dialog button handler that sends the user to Alipay through the hosting fragment.
 */
package com.coder.hydf.homepage.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

internal class OpenAlipayClickListener(
    private val fragment: HomeCourseLiveDetailFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val uri = Uri.parse("https://d.alipay.com")
        // ACTION_VIEW lets the system choose a browser or app.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
