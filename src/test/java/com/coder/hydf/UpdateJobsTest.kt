package com.coder.hydf

import android.view.View
import android.widget.PopupWindow
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.activitys.LoginActivity
import com.coder.hydf.activitys.SplashActivity
import com.coder.hydf.activitys.WelcomeActivity
import com.coder.hydf.testing.TestBackend.idleUntil
import com.coder.hydf.testing.TestBackend.publishVersion
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.closeScreens
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.visibleTexts
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The version update, from the program's start: the server announces a version above the app's (published for each
 * test, the one it replaced published again afterwards, so that the other tests meet the app's own version).
 */
@RunWith(RobolectricTestRunner::class)
class UpdateJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var replaced = ""

    @Before
    fun publishANewerVersion() {
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        val version = mapOf(
            "id" to versionCode + 1, "link" to "@/download/hydf-9.9.0.apk", "versionNumber" to "9.9.0",
            "description" to "1. 课程下载", "novatioNecessaryFlg" to 0, "minVersionNumber" to "1.0.0"
        )
        replaced = publishVersion(JSONObject(version).toString())
        SharedPrefsManager(app).saveAgreePrivacyPolicy(true)
    }

    @After
    fun restoreTheVersion() {
        closeScreens()
        publishVersion(replaced)
        stopKoin()
    }

    /** Starts Splash; returns it and the update pop it shows after its version check. */
    private fun splashWithUpdatePop(): Pair<SplashActivity, View> {
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        var pop: PopupWindow? = null
        idleUntil { pop = shadowOf(app).latestPopupWindow; pop?.isShowing == true }
        return splash to pop!!.contentView
    }

    @Test
    fun splashShowsTheNewVersionAndUpdatingDownloadsItsPackageForInstall() {
        val (_, pop) = splashWithUpdatePop()
        assertTrue(visibleTexts(pop).containsAll(listOf("V9.9.0", "1. 课程下载")))

        pop.findViewById<View>(R.id.tvUpdate).performClick()
        val served = javaClass.getResourceAsStream("/download/hydf.apk")!!.readBytes()
        val apk = File(app.getExternalFilesDir(null), "partner.apk")
        idleUntil { apk.exists() && apk.readBytes().contentEquals(served) }
    }

    @Test
    fun cancellingTheUpdateGoesOnToTheGuideOnceSeenToLogin() {
        val (splash, pop) = splashWithUpdatePop()
        pop.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(WelcomeActivity::class.java.name, nextStarted(splash).component!!.className)

        SharedPrefsManager(app).welcomeVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        val (again, popAgain) = splashWithUpdatePop()
        popAgain.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(again).component!!.className)
    }
}
