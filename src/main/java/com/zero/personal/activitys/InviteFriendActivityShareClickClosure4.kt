/*
 * Click listener that opens the in-app web view screen through ARouter, passing a fixed advert
 * page as its url extra.
 */
package com.zero.personal.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object InviteFriendActivityShareClickClosure4 :View.OnClickListener{
    override fun onClick(view: View?) {
        ARouter.getInstance().build("/webview/MainWebviewActivity")
            .withString("url","https://h5.vendor.example/apppageh5/advert?pageName=advertDetail&id=87")
            .navigation()
    }
}
