/*
 * Click handler that navigates through ARouter to /personalLibrary/InviteCourseActivity, and skips
 * navigation whenever Utils.isFastDoubleClick() returns true.
 */
package com.zero.personal.fragments

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbevik.commonlibrary.util.Utils

internal object MineFragmentInitDataClosure5 : View.OnClickListener {

  override fun onClick(view: View?) {
    if (Utils.isFastDoubleClick()) {
      return
    }
    ARouter.getInstance().build("/personalLibrary/InviteCourseActivity").navigation()
  }
}
