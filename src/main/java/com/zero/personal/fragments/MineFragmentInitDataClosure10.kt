/*
 * Click handler that opens the /webview/BaseCommonWeb2Activity route with a url extra of
 * HttpConfig.h5Url plus /aboutUs, and ignores clicks that Utils.isFastDoubleClick flags.
 */
package com.zero.personal.fragments

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.net.HttpConfig
import com.dalbevik.commonlibrary.util.Utils

internal object MineFragmentInitDataClosure10 : View.OnClickListener {

  override fun onClick(view: View?) {
    if (Utils.isFastDoubleClick()) {
      return
    }
    ARouter.getInstance().build("/webview/BaseCommonWeb2Activity")
      .withString("url", StringBuilder().append(HttpConfig.h5Url).append("/aboutUs").toString())
      .navigation()
  }
}
