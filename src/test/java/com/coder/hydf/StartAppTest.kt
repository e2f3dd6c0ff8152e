package com.coder.hydf

import android.app.Activity
import com.coder.framework.util.SharedPrefsManager
import com.coder.hydf.activitys.SplashActivity
import com.coder.hydf.activitys.WelcomeActivity
import com.coder.hydf.application.SophixStubApplication
import com.coder.hydf.testing.TestBackend
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.closeScreens
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.visibleTexts
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The program's start, as Android does it: the manifest's application, then its launcher activity.
 * Also the README's start command: it starts the backend stand-in, then prints the activity that is showing and its
 * visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Before
    fun printServer() {
        println("server: ${TestBackend.url}")
    }

    @After
    fun tearDown() {
        closeScreens()
        stopKoin()
    }

    @Test
    fun startsFromManifestAndSplashShowsVersion() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SophixStubApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = buildActivity(launcher, launch).setup().get()

        val texts = visibleTexts(activity.window.decorView)
        println("showing: ${activity.javaClass.name}")
        texts.forEach { println("  text: $it") }

        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals("com.coder.hydf.activitys.SplashActivity", activity.javaClass.name)
        assertTrue(texts.contains("V$versionName"))
    }

    @Test
    fun splashPassesItsVersionCheckAgainstTheServer() {
        SharedPrefsManager(RuntimeEnvironment.getApplication()).saveAgreePrivacyPolicy(true)
        val next = nextStarted(buildActivity(SplashActivity::class.java).setup().get())
        println("after the version check: ${next.component!!.className}")
        assertEquals(WelcomeActivity::class.java.name, next.component!!.className)
    }
}
