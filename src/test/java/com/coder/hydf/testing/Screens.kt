package com.coder.hydf.testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.coder.hydf.R
import com.coder.hydf.activitys.VideoActivity
import com.coder.hydf.testing.TestBackend.lastCode
import com.dalbevik.commonlibrary.jsbridge.BridgeWebView
import com.dalbevik.commonlibrary.web.MainWebviewActivity
import com.coder.hydf.testing.TestBackend.idleUntil
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

private val built = mutableListOf<ActivityController<*>>()

/** Builds [type]'s screen as Robolectric does, kept so that [closeScreens] ends it when the test is done. */
fun <T : Activity> buildActivity(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).also { built += it }

/** Ends the screens the test built, last first, as the program's back/finish would: no window of theirs outlives it. */
fun closeScreens() {
    val screens = built.toList()
    built.clear()
    screens.asReversed().forEach { it.close() }
}

/** The texts a user sees under [view]. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
    else -> emptyList()
}

/** The next activity [activity] started, itself or through ARouter (which starts from the application). */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    idleUntil {
        next = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        next != null
    }
    return next!!
}

/** A user's pause before a tap that Utils.isFastDoubleClick guards (it ignores taps within 800 ms of the last). */
fun userPause() = Thread.sleep(800)

/** Taps [text] under [view] as a user would: the nearest clickable view that shows it. */
fun tap(view: View, text: String) {
    var target: View? = shownView(view, text) ?: error("\"$text\" is not shown")
    while (target != null && !target.isClickable) target = target.parent as? View
    target!!.performClick()
}

private fun shownView(view: View, text: String): View? = when {
    !view.isShown -> null
    view is TextView -> view.takeIf { it.text.toString() == text }
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownView(view.getChildAt(it), text) }
    else -> null
}

/** The view model [screen] keeps in its Koin `by viewModel()` property [name]. */
@Suppress("UNCHECKED_CAST")
fun <T> viewModelOf(screen: Activity, name: String = "viewModel"): T =
    (screen.javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(screen) as Lazy<T>).value

/** The web view of the H5 page [page]. */
fun webView(page: Activity) = page.findViewById<BridgeWebView>(R.id.webMain).view as WebView

/** Sends [name] with [data] from the H5 page [page] to the app through its JS bridge, as the page's script does. */
fun bridge(page: MainWebviewActivity, name: String, data: String) {
    val bridge = shadowOf(webView(page)).getJavascriptInterface("WebViewJavascriptBridge")
    bridge.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
        .apply { isAccessible = true }.invoke(bridge, name, data, "")
}

/** The video screen for courseware 5001 of course 1001, as the course page opens it. */
fun coursewareVideo(): Intent {
    val course = mapOf("goodsId" to "1001", "courseId" to "2001", "productId" to "3001", "unitId" to "4001", "coursewareId" to "5001")
    return Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java).putExtra("jsonString", JSONObject(course).toString())
        .putExtra("enterType", "course_details").putExtra("coursewareId", "5001")
}

/**
 * Types [phone], has the server send a code, types it ([code] may change it), ticks the policy and taps login, as on
 * both login screens; [press] is how a control is pressed.
 */
fun Activity.smsLogin(phone: String, press: (View) -> Unit = { it.performClick() }, code: (String) -> String = { it }) {
    findViewById<EditText>(R.id.et_phone_number).setText(phone)
    press(findViewById(R.id.tvCode))
    idleUntil { lastCode(phone) != null }
    findViewById<EditText>(R.id.et_verification_code).setText(code(lastCode(phone)!!))
    press(findViewById(R.id.checkbox_policy))
    press(findViewById(R.id.bt_login))
}
