package com.coder.hydf

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.Fields
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.LoginActivity
import com.coder.hydf.activitys.SplashActivity
import com.coder.hydf.activitys.VideoActivity
import com.coder.hydf.activitys.WelcomeActivity
import com.coder.hydf.fragment.BuyCourseNewFragment
import com.coder.hydf.fragment.EnterpriseHomeFragment
import com.coder.hydf.fragment.StudyCenterNewFragment
import com.coder.hydf.homepage.fragment.HomeMainFragment
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.TestBackend.await
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.TestBackend.login
import com.coder.hydf.testing.bridge
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.coursewareVideo
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.smsLogin
import com.coder.hydf.testing.userPause
import com.coder.hydf.testing.visibleTexts
import com.dalbevik.commonlibrary.dialogFragment.AlertAffirmWithCancelDialog
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.web.BaseCommonWeb2Activity
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.zero.personal.activitys.EditDataActivity
import com.zero.personal.activitys.MyCouponActivity
import com.zero.personal.activitys.SettingActivity
import com.zero.personal.fragments.MineFragment
import com.zero.personal.reposition.MineReposition
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The user's jobs on their screens, as the program joins them (manifest, Koin, ARouter), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class JobsTest : JobsTestBase() {

    @Test
    fun theGuideLeadsToLoginAndIsNotShownOnTheNextStart() {
        val welcome = buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.tv_start).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(welcome).component!!.className)

        SharedPrefsManager(app).saveAgreePrivacyPolicy(true)
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    @Test
    fun logsInOnTheLoginScreenWithTheSmsCode() {
        val login = buildActivity(LoginActivity::class.java).setup().get()
        login.smsLogin("13800000011")

        assertEquals(IndexActivity::class.java.name, nextStarted(login).component!!.className)
        assertEquals(Fields.token, SharedPrefsManager(app).token)
        assertTrue(Fields.token.isNotEmpty())
    }

    @Test
    fun theMainScreenOpensOnHomeSwitchesTabsAndItsMineTabShowsTheUser() {
        loggedIn("13800000012")
        val index = buildActivity(IndexActivity::class.java).setup().get()
        idleUntil { GlobalContext.get().get<HomeMainFragment>().isVisible }
        // the tabs, as the user taps them
        val koin = GlobalContext.get()
        listOf<Pair<Int, () -> Fragment>>(
            R.id.tv_tab_buy_course to { koin.get<BuyCourseNewFragment>() },
            R.id.tv_tab_enterprise to { koin.get<EnterpriseHomeFragment>() },
            R.id.tv_tab_study to { koin.get<StudyCenterNewFragment>() }, R.id.tv_tab_mine to { koin.get<MineFragment>() }
        ).forEach { (tab, fragment) ->
            index.findViewById<View>(tab).performClick()
            idleUntil { fragment().isVisible }
        }
        idleUntil { visibleTexts(index.window.decorView).contains("138****0012") }

        // about us, through ARouter
        userPause()
        index.findViewById<View>(com.zero.personal.R.id.ll_mine_about_us).performClick()
        val about = nextStarted(index)
        assertEquals(BaseCommonWeb2Activity::class.java.name, about.component!!.className)
        assertEquals(HttpConfig.h5Url + "/aboutUs", about.getStringExtra("url"))
    }

    @Test
    fun aLinkTappedOnTheAboutPageOpensInIt() {
        val intent = Intent(app, BaseCommonWeb2Activity::class.java).putExtra("url", HttpConfig.h5Url + "/aboutUs")
        val about = buildActivity(BaseCommonWeb2Activity::class.java, intent).setup().get()
        val web = about.findViewById<BridgeWebView>(R.id.webMain).view as WebView
        // what the web view asks its client when the user taps a link
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(HttpConfig.h5Url + "/goods/1001")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
    }

    @Test
    fun theStudyTabListsTheCourseANewUserWasGiven() {
        loggedIn("13800000017")
        val intent = Intent(app, IndexActivity::class.java).putExtra("pushUrl", "navigator://tab/study")
        val index = buildActivity(IndexActivity::class.java, intent).setup().get()
        idleUntil { visibleTexts(index.window.decorView).contains("绩效激励实战课") }
    }

    @Test
    fun aProfileChangeIsSavedAndReturnedByTheNextDetailCall() {
        loggedIn("13800000018")
        val intent = Intent(app, EditDataActivity::class.java).putExtra("nickname", "").putExtra("phone", "13800000018")
        val edit = buildActivity(EditDataActivity::class.java, intent).setup().get()
        // what the nickname dialog's OK does
        edit.findViewById<TextView>(com.zero.personal.R.id.etNickname).text = "新昵称"
        edit.requestUpdateInfo()

        val mine = GlobalContext.get().get<MineReposition>()
        idleUntil { await { mine.getUserDetail(app) }.data?.nickname == "新昵称" }
    }

    @Test
    fun loggingOutInSettingsClearsTheTokenAndGoesToLogin() {
        loggedIn("13800000019")
        val settings = buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(com.zero.personal.R.id.btnLogout).performClick()
        idleUntil { settings.supportFragmentManager.findFragmentByTag(AlertAffirmWithCancelDialog.TAG)?.view != null }
        val confirm = settings.supportFragmentManager.findFragmentByTag(AlertAffirmWithCancelDialog.TAG)!!.requireView()
        confirm.findViewById<View>(com.dalbevik.commonlibrary.R.id.tv_cancel).performClick()

        assertEquals(LoginActivity::class.java.name, nextStarted(settings).component!!.className)
        assertEquals("", SharedPrefsManager(app).token)
    }

    @Test
    fun myCouponsListTheCouponANewUserGets() {
        loggedIn("13800000016")
        val coupons = buildActivity(MyCouponActivity::class.java).setup().get()
        idleUntil { visibleTexts(coupons.window.decorView).contains("新人注册券") }
        // its time left reads as the server says it
        assertTrue(visibleTexts(coupons.window.decorView).any { Regex("剩余\\d+天").matches(it) })
    }

    @Test
    fun anH5PageOpensACoursewareVideoThroughTheJsBridge() {
        val intent = Intent(app, MainWebviewActivity::class.java).putExtra("url", HttpConfig.getH5Url() + "/goods/1001")
        val page = buildActivity(MainWebviewActivity::class.java, intent).setup().get()
        val url = "hydf://page?pageName=coursewareDetail&goodsId=1001&coursewareId=5001"
        bridge(page, "pushUrl", JSONObject(mapOf("url" to url)).toString())

        val video = nextStarted(page)
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("5001", video.getStringExtra("coursewareId"))
    }

    @Test
    fun theVideoScreenLoadsItsCoursewareFromTheServer() {
        loggedIn("13800000014")
        val video = buildActivity(VideoActivity::class.java, coursewareVideo()).setup().get()
        idleUntil { video.getTvToolbarTitle()?.text == "1.1 什么是好战略" }
    }
}
