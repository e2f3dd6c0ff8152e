package com.coder.hydf.testing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coder.hydf.testing.TestBackend.idleUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
