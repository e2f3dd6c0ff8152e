package com.coder.hydf

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.view.CommonLoginPop
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.LoginActivity
import com.coder.hydf.activitys.SplashActivity
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.TestBackend.login
import com.coder.hydf.testing.bridge
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.wxapi.WXEntryActivity
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.message.NotificationProxyBroadcastReceiver
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import com.zero.personal.reposition.EditDataReposition
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Login, push and main-screen joins: WeChat login, an expired H5 login, an offline push, push clicks after consent.
 */
@RunWith(RobolectricTestRunner::class)
class LoginPushJobsTest : JobsTestBase() {

    /** A push message as Umeng delivers it, opening [url]. */
    private fun pushMessage(url: String) = JSONObject(mapOf("msg_id" to "m1", "display_type" to "notification",
        "body" to mapOf("after_open" to "go_custom", "title" to "课程上新", "text" to "点击查看", "ticker" to "课程上新"),
        "extra" to mapOf("url" to url))).toString()

    @Test
    fun aWeChatLoginClosesTheLoginScreen() {
        // a user whose WeChat is bound, logged out
        loggedIn("13800000031")
        await { GlobalContext.get().get<EditDataReposition>().bindWxAccountOnLogin(hashMapOf("wechatCode" to "wx-31"), app) }
        Fields.token = ""

        val login = buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_login_wx).performClick()
        // WeChat answers the login request through its SDK's channel
        val answer = Bundle().apply { SendAuth.Resp().apply { code = "wx-31" }.toBundle(this) }
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; bundle = answer; content = "" })
        buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // WXEntryActivity waits 800 ms before it hands the login on
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); login.isFinishing }
        assertEquals(IndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anExpiredH5LoginLeadsToLoginWithTheTokenCleared() {
        loggedIn("13800000032")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        val intent = Intent(app, MainWebviewActivity::class.java).putExtra("url", HttpConfig.getH5Url() + "/goods/1001")
        val page = buildActivity(MainWebviewActivity::class.java, intent).setup().get()
        bridge(page, "loginInvalid", "{}")
        // 重新登录 on the pop
        idleUntil { shadowOf(app).latestPopupWindow is CommonLoginPop }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_login_pop_right).performClick()

        assertEquals(LoginActivity::class.java.name, nextStarted(index).component!!.className)
        assertEquals("", SharedPrefsManager(app).token)
    }

    @Test
    fun anOfflinePushOpensItsH5PageAfterTheRestart() {
        // a returning user; the app is closed, so the push activity is its task's only activity
        loggedIn("13800000033")
        val prefs = SharedPrefsManager(app)
        prefs.saveAgreePrivacyPolicy(true)
        prefs.welcomeVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        Fields.token = ""
        val task = ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, MiPushActivity::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        val url = HttpConfig.getH5Url() + "/goods/1001"

        // Umeng's click activity hands the tapped push on to onMessage
        val push = buildActivity(MiPushActivity::class.java).get()
        push.onMessage(Intent().putExtra("body", pushMessage(url)))
        val splash = buildActivity(SplashActivity::class.java, nextStarted(push)).setup().get()
        val index = buildActivity(IndexActivity::class.java, nextStarted(splash)).setup().get()

        val page = nextStarted(index)
        assertEquals(MainWebviewActivity::class.java.name, page.component!!.className)
        assertEquals(url, page.getStringExtra("url"))
    }

    /** The next start of the program, the user having agreed to the privacy policy. */
    private fun startAfterConsent() {
        SharedPrefsManager(app).saveAgreePrivacyPolicy(true)
        stopKoin()
        app.onCreate()
    }

    @Test
    fun pushClicksReachTheirPageOnAStartAfterConsent() {
        startAfterConsent()
        val url = HttpConfig.getH5Url() + "/goods/1001"

        // Umeng hands a notification click to its receiver
        NotificationProxyBroadcastReceiver().onReceive(app, Intent()
            .putExtra(NotificationProxyBroadcastReceiver.EXTRA_KEY_MSG, pushMessage(url))
            .putExtra(NotificationProxyBroadcastReceiver.EXTRA_KEY_ACTION, NotificationProxyBroadcastReceiver.EXTRA_ACTION_CLICK))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(MainWebviewActivity::class.java.name, page.component!!.className)
        assertEquals(url, page.getStringExtra("url"))
    }

    @Test
    fun aCustomPushOpensItsLinkOnAWebPage() {
        startAfterConsent()
        val url = HttpConfig.getH5Url() + "/goods/1001"

        // Umeng hands a custom message to the app's message handler
        val message = UMessage(JSONObject(pushMessage(url)).put("display_type", "custom"))
        PushAgent.getInstance(app).messageHandler.handleMessage(app, message)
        var page: Intent? = null
        idleUntil { page = shadowOf(app).nextStartedActivity; page != null }
        assertEquals(MainWebviewActivity::class.java.name, page!!.component!!.className)
        assertEquals(url, page!!.getStringExtra("url"))
    }
}
