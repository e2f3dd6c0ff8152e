/*
 * Builds the privacy-policy popup for LoginBindActivity when invoked. Declining does nothing.
 * Accepting saves consent in shared preferences, then initializes Umeng with the Walle channel and
 * starts Umeng push, so these run only after consent.
 */
package com.coder.hydf.activitys

import com.dalbevik.commonlibrary.push.UmengPushManager
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.popup.PrivacyPolicyPop
import com.meituan.android.walle.WalleChannelReader
import com.umeng.commonsdk.UMConfigure

internal class LoginBindActivityPopUserClosure2(activity: LoginBindActivity) : () -> PrivacyPolicyPop {
    private val activity: LoginBindActivity

    init {
        this.activity = activity
    }

    override fun invoke(): PrivacyPolicyPop {
        return PrivacyPolicyPop(activity, object : IBaseCommonPop {

            override fun leftClicked() {}

            override fun rightClicked() {
                activity.sharedPrefs.saveAgreePrivacyPolicy(true)
                // When no Walle channel can be read the result is null, so an empty channel is
                // passed instead.
                val channel = WalleChannelReader.getChannel(activity.getApplication()) ?: ""
                UMConfigure.init(
                    activity.getApplication(),
                    "YOUR_UMENG_APP_KEY",
                    channel,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    "YOUR_UMENG_MESSAGE_SECRET"
                )
                UmengPushManager.getInstance().initPush(activity.getApplication())
            }
        })
    }
}
