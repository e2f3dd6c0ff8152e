/*
 * Click listener that opens the web view route through ARouter and passes a fixed advert page
 * address as the "url" string extra.
 */
package com.zero.personal.activitys

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object InviteCourseActivityShareClickClosure4 : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/webview/MainWebviewActivity").withString("url", "https://h5.sample.example/apppageh5/advert?pageName=advertDetail&id=87").navigation();
    }
}
