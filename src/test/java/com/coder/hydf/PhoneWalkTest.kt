package com.coder.hydf

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.activitys.LoginActivity
import com.coder.hydf.activitys.SplashActivity
import com.coder.hydf.activitys.WelcomeActivity
import com.coder.hydf.testing.JobsTestBase
import com.coder.hydf.testing.buildActivity
import com.coder.hydf.testing.nextStarted
import com.coder.hydf.testing.smsLogin
import com.coder.hydf.testing.userPause
import com.zero.personal.activitys.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A new user's way in by touch, on a phone of 360 by 740 dp drawn with native graphics: on each screen every control
 * has a size, lies on the screen (or in a list or page that scrolls to it) and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest : JobsTestBase() {

    @Test
    fun aNewUserReachesEveryTabAndSettingsByTouch() {
        // the push SDK binds its service once the policy is agreed; Robolectric answers without a component name
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, "push"), null)
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        settle(Duration.ofSeconds(1))
        touch(checkedTopWindow().requireViewById(R.id.tv_agree))
        // the system's permission dialog that follows: the user declines
        val asked = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PERMISSION_DENIED })

        // the request started the system's dialog (no component of the app's) before the next screen
        val welcome = open<WelcomeActivity>(generateSequence { nextStarted(splash) }.first { it.component != null })
        touch(checkedTopWindow().requireViewById(R.id.tv_start))

        val login = open<LoginActivity>(nextStarted(welcome))
        checkedTopWindow()
        login.smsLogin("13800000021", press = ::touch)

        val index = open<IndexActivity>(nextStarted(login))
        // a new user's gift pop comes first
        touch(checkedTopWindow().requireViewById(R.id.iv_close_pop))
        for (tab in listOf(R.id.tv_tab_home, R.id.tv_tab_buy_course, R.id.tv_tab_enterprise, R.id.tv_tab_study, R.id.tv_tab_mine)) {
            userPause()
            touch(index.requireViewById(tab))
            settle(Duration.ofSeconds(1))
            checkedTopWindow()
        }
        userPause()
        touch(index.requireViewById<View>(com.zero.personal.R.id.tv_mine_setting))
        open<SettingActivity>(nextStarted(index))
        checkedTopWindow()
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component!!.className)
        // what the screen before started besides this one is left behind with it
        shadowOf(app).clearNextStartedActivities()
        return buildActivity(T::class.java, intent).setup().get().also { settle(Duration.ofSeconds(1)) }
    }

    private fun settle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown }
    }

    /** The top window, once every control shown in it has a size, lies on the screen and is reached by a touch. */
    private fun checkedTopWindow(): View {
        settle(Duration.ofMillis(500))
        val window = windows().last()
        controls(window, inScroller = false).forEach { (control, inScroller) ->
            val name = "${window.context.javaClass.simpleName}: ${control.javaClass.simpleName} " +
                (if (control.id == View.NO_ID) "" else control.resources.getResourceEntryName(control.id))
            val shown = Rect()
            val onScreen = control.getGlobalVisibleRect(shown)
            // a guide or mask that covers the screen on purpose hides what lies under it
            val at = IntArray(2).also { control.getLocationOnScreen(it) }
            if (isUnderOverlay(control, topmost(window, at[0], at[1]), window)) return@forEach
            assertTrue("$name is ${control.width}x${control.height} px", control.width > 0 && control.height > 0)
            assertTrue("$name is off the screen", onScreen || inScroller)
            if (onScreen) {
                // a touch goes to the topmost clickable view under it
                val reached = topmost(window, shown.centerX(), shown.centerY()) { it.isClickable }
                assertTrue("$name is covered by $reached", reached == null || isWithin(reached, control))
            }
        }
        return window
    }

    private fun controls(view: View, inScroller: Boolean): List<Pair<View, Boolean>> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (if (view.hasOnClickListeners()) listOf(view to inScroller) else emptyList()) +
            (0 until view.childCount).flatMap { controls(view.getChildAt(it), inScroller || scrolls(view)) }
        view.hasOnClickListeners() -> listOf(view to inScroller)
        else -> emptyList()
    }

    private fun scrolls(view: View) = view is RecyclerView || view is ScrollView || view is NestedScrollView || view is AbsListView

    private fun isWithin(view: View, ancestor: View): Boolean =
        view === ancestor || (view.parent as? View)?.let { isWithin(it, ancestor) } == true

    /** The view drawn last at ([x], [y]) on the screen among those that [count]. */
    private fun topmost(view: View, x: Int, y: Int, count: (View) -> Boolean = { true }): View? {
        val area = Rect()
        if (!view.isShown || !view.getGlobalVisibleRect(area) || !area.contains(x, y)) return null
        if (view is ViewGroup) (view.childCount - 1 downTo 0).forEach { i -> topmost(view.getChildAt(i), x, y, count)?.let { return it } }
        return view.takeIf(count)
    }

    /** Whether [covering] lies in a layer stacked over [control] that spans half the window or more (a guide, a mask). */
    private fun isUnderOverlay(control: View, covering: View?, window: View): Boolean {
        var layer: View = covering?.takeUnless { isWithin(it, control) || isWithin(control, it) } ?: return false
        while (!isWithin(control, layer.parent as View)) layer = layer.parent as View
        return layer.parent !is LinearLayout && layer.width * layer.height * 2 >= window.width * window.height
    }

    /** A finger's tap at the centre of [view], dispatched to its window as the screen would. */
    private fun touch(view: View) {
        val shown = Rect()
        assertTrue("${view.javaClass.simpleName} is not on the screen", view.getGlobalVisibleRect(shown))
        val window = view.rootView
        val at = IntArray(2).also { window.getLocationOnScreen(it) }
        val x = (shown.centerX() - at[0]).toFloat()
        val y = (shown.centerY() - at[1]).toFloat()
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle(Duration.ofMillis(300))
    }
}
