/*
 * Builds the splash screen's privacy-policy popup and starts the third-party services that are
 * tied to the user's consent. initUmeng reads the install channel and sets up Umeng and its push
 * service. The closure's accept handler runs in a fixed order: save consent, call initUmeng,
 * configure Bugly crash reporting with the stored user ID and phone number, request the OAID
 * device ID in the background, start the tracking API, and finally ask for storage permissions.
 */
package com.coder.hydf.activitys

import android.Manifest
import android.app.Application
import android.text.TextUtils
import com.coder.framework.base.OaidHelper
import com.coder.framework.util.SharedPrefsManager
import com.dalbevik.commonlibrary.push.UmengPushManager
import com.dalbevik.commonlibrary.interfaces.IBaseCommonPop
import com.dalbevik.commonlibrary.popup.PrivacyPolicyPop
import com.dalbevik.track.HyTrackDataAPI
import com.meituan.android.walle.WalleChannelReader
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure

/** 友盟初始化和推送注册: 同意隐私政策时, 及已同意后每次启动时 (HYApplication) */
fun initUmeng(application: Application) {
    // Walle reads the channel packed into the APK; when none is found, an empty string is used so
    // UMConfigure still receives a non-null channel.
    val channel =
        WalleChannelReader.getChannel(application) ?: ""
    UMConfigure.init(
        application,
        "UMENG_APP_KEY_PLACEHOLDER",
        channel,
        1,
        "UMENG_PUSH_SECRET_PLACEHOLDER"
    )
    // Push registration comes after UMConfigure.init in the line above.
    UmengPushManager.getInstance().initPush(application)
}

/**
 * Each invoke builds a new PrivacyPolicyPop bound to the splash activity; showing it is left to
 * the caller.
 */
class SplashActivityPopUserClosure2(private val activity: SplashActivity) :
    () -> (PrivacyPolicyPop) {
    override fun invoke(): PrivacyPolicyPop {
        return PrivacyPolicyPop(activity, object : IBaseCommonPop {
            override fun rightClicked() {
                // Consent is saved before any service starts, so a later launch can take the
                // already-agreed path.
                activity.sharedPrefs.saveAgreePrivacyPolicy(true)
                initUmeng(activity.application)
                // The strategy is created before both Bugly calls because initCrashReport takes it
                // as its last argument.
                val strategy = CrashReport.UserStrategy(activity)
                val sharedPrefsManager = SharedPrefsManager(
                    activity.applicationContext
                )
                val userId = sharedPrefsManager.userId
                val phoneNumber = sharedPrefsManager.phoneNumber
                //腾讯bugly初始化
                Bugly.init(activity, "BUGLY_APP_ID_PLACEHOLDER", false)
                //腾讯bugly初始化
                CrashReport.initCrashReport(
                    activity.applicationContext,
                    "BUGLY_APP_ID_PLACEHOLDER",
                    false,
                    strategy
                )
                // Concatenating with "" turns a missing value into text, so a null phone number is
                // stored as "null" rather than as null.
                CrashReport.putUserData(activity, "userKey", "" + phoneNumber)
                CrashReport.setUserId("" + userId)
                try {
                    OaidHelper(object : OaidHelper.AppIdsUpdater {
                        // The ID may arrive after this handler returns; an empty result is dropped
                        // so it cannot overwrite a stored deviceId with a blank.
                        override fun OnIdsAvalid(ids: String) {
                            if (TextUtils.isEmpty(ids)) {
                                return
                            }
                            SharedPrefsManager(activity).deviceId = ids
                        }
                    }).getDeviceIds(activity)
                    // This call shares the try block with OaidHelper, so if getDeviceIds throws,
                    // the tracking API is not started here.
                    HyTrackDataAPI.init(activity.application)
                } catch (e: Exception) {
                }
                // Storage permissions are requested last, after every service above has been
                // started.
                activity.requestPermission(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            }

            // Declining neither saves consent nor starts any service.
            override fun leftClicked() {
            }

        })
    }
}
