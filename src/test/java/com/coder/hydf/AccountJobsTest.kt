package com.coder.hydf

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.coder.framework.net.HttpConfig
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.LoginActivity
import com.coder.hydf.activitys.LoginBindActivity
import com.coder.hydf.fragment.StudyCenterNewFragment
import com.coder.hydf.reposition.LoginReposition
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.TestBackend.lastCode
import com.coder.hydf.testing.TestBackend.login
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.smsLogin
import com.coder.hydf.testing.tap
import com.coder.hydf.testing.visibleTexts
import com.coder.hydf.wxapi.WXEntryActivity
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zero.personal.activitys.CouponDetailActivity
import com.zero.personal.activitys.LogoutActivity
import com.zero.personal.activitys.LogoutCauseActivity
import com.zero.personal.activitys.MyCouponActivity
import com.zero.personal.activitys.SafeAttestationActivity
import com.zero.personal.activitys.SettingActivity
import com.zero.personal.reposition.MineReposition
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The user's jobs around the account (WeChat and SMS login, push, settings, coupons) on their screens, as the program
 * joins them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : JobsTestBase() {

    private fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    @Test
    fun anUnknownWechatAccountBindsAPhoneAndLogsIn() {
        val wx = buildActivity(WXEntryActivity::class.java).setup().get()
        wx.onResp(SendAuth.Resp().apply { code = "wx-auth-101" })
        idleUntil { wx.viewModel.wxLoginUserInfoLiveData.value != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the screen waits 800 ms before going on
        val bind = nextStarted(wx)
        assertEquals(LoginBindActivity::class.java.name, bind.component!!.className)

        val screen = buildActivity(LoginBindActivity::class.java, bind).setup().get()
        assertTrue(texts(screen).contains(bind.getStringExtra("nickName")))
        screen.smsLogin("13800000101")
        assertEquals(IndexActivity::class.java.name, nextStarted(screen).component!!.className)
        val wechat = hashMapOf("wechatOpenId" to bind.getStringExtra("wxOpenId")!!, "wechatUnionId" to bind.getStringExtra("wechatUnionId")!!)
        assertEquals(200, await { GlobalContext.get().get<LoginReposition>().sendWxOpenIdRequest(wechat, app) }.code)
    }

    @Test
    fun aWrongSmsCodeShowsTheServersMessageAndKeepsTheLoginScreen() {
        val login = buildActivity(LoginActivity::class.java).setup().get()
        login.smsLogin("13800000102") { if (it == "000000") "111111" else "000000" }
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun aPushOpenedWhileTheMainScreenRunsOpensTheTabTheCouponsOrThePageItNames() {
        loggedIn("13800000103")
        val index = buildActivity(IndexActivity::class.java).setup()
        val task = ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, IndexActivity::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
        fun push(url: String): Intent {
            val push = buildActivity(MiPushActivity::class.java).setup().get()
            val body = JSONObject().put("extra", JSONObject().put("url", url))
            push.onMessage(Intent().putExtra("body", body.toString()))
            return nextStarted(push)
        }

        val tab = push("navigator://tab/study")
        // Android hands it to the open main screen only when its launch mode takes new intents
        assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE, app.packageManager.getActivityInfo(tab.component!!, 0).launchMode)
        index.newIntent(tab)
        idleUntil { GlobalContext.get().get<StudyCenterNewFragment>().isVisible }
        assertEquals(MyCouponActivity::class.java.name, push("navigator://tab/myCouponList").component!!.className)
        val page = push(HttpConfig.h5Url + "/activity?pageName=activityDetail&id=31")
        assertEquals(MainWebviewActivity::class.java.name, page.component!!.className)
        assertEquals("31", page.getStringExtra("id"))
    }

    @Test
    fun theVersionCheckInSettingsSaysTheAppIsTheLatest() {
        loggedIn("13800000104")
        val settings = buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rlVersion).performClick()
        idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        assertTrue(visibleTexts(shadowOf(app).latestPopupWindow.contentView).contains("当前已是最新版本 V1.14.0"))
    }

    @Test
    fun deletingTheAccountTakesTheRightSmsCodeAndThenRefusesTheOldToken() {
        val phone = "13800000105"
        loggedIn(phone)
        val cause = buildActivity(LogoutCauseActivity::class.java).setup().get()
        tap(cause.window.decorView, "其他")
        cause.findViewById<View>(R.id.btnLogout).performClick()
        val notice = buildActivity(LogoutActivity::class.java, nextStarted(cause)).setup().get()
        notice.findViewById<View>(R.id.btnGoOn).performClick()
        val safe = buildActivity(SafeAttestationActivity::class.java, nextStarted(notice)).setup().get()
        safe.findViewById<EditText>(R.id.etPhone).setText(phone)
        safe.findViewById<View>(R.id.tvCode).performClick()
        idleUntil { !safe.findViewById<View>(R.id.tvCode).isEnabled }
        val mine = GlobalContext.get().get<MineReposition>()

        safe.findViewById<EditText>(R.id.etVerificationCode).setText(if (lastCode(phone) == "000000") "111111" else "000000")
        safe.findViewById<View>(R.id.btnCommit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals(200, await { mine.getUserDetail(app) }.code)

        safe.findViewById<EditText>(R.id.etVerificationCode).setText(lastCode(phone))
        safe.findViewById<View>(R.id.btnCommit).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(safe).component!!.className)
        assertEquals(401, await { mine.getUserDetail(app) }.code)
    }

    @Test
    fun aCouponOpensItsDetailWithTheServersAmountAndRules() {
        loggedIn("13800000106")
        val coupons = buildActivity(MyCouponActivity::class.java).setup().get()
        idleUntil { texts(coupons).contains("新人注册券") }
        tap(coupons.window.decorView, "新人注册券")
        val detail = buildActivity(CouponDetailActivity::class.java, nextStarted(coupons)).setup().get()
        idleUntil { texts(detail).containsAll(listOf("100", "单笔订单满 500", "部分指定课程")) }
    }
}
