/*
 * Click listener that navigates with ARouter to the invite-friend record screen, whatever view was
 * clicked.
 */
package com.zero.personal.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object InviteFriendActivityInitViewClosure : View.OnClickListener {
    override fun onClick(view: View?) {
        ARouter.getInstance().build("/personalLibrary/InviteFriendRecordActivity").navigation()
    }
}
