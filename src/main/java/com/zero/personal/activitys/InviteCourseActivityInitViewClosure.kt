/*
 * Click listener that navigates through ARouter to the invite course record screen by its route
 * path, passing no arguments.
 */
package com.zero.personal.activitys

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object InviteCourseActivityInitViewClosure : View.OnClickListener{
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personalLibrary/InviteCourseRecordActivity").navigation()
    }
}
