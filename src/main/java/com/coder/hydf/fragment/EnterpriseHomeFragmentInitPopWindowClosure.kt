/*
 * Opens the H5 enterprise chooser in the web view route, passing a fixed percent-encoded goUrl
 * target together with doNotDecode=true.
 */
package com.coder.hydf.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.net.HttpConfig

/**
 * Holds no state, so one instance can serve every view it is set on.
 */
internal object EnterpriseHomeFragmentInitPopWindowClosure : View.OnClickListener {
    override fun onClick(view: View) {
        //goUrl 目标h5地址
        ARouter.getInstance().build("/webview/MainWebviewActivity")
            .withString(
                "url",
                HttpConfig.h5Url + "/enterpriseh5/chooseBusiness?" +
                        "goUrl=https%3A%2F%2Fwww.baidu.com%2Fs%3Ffrom%3Dindex" +
                        "&doNotDecode=true"
            ).navigation()
    }

}
