// Stand-in for Anko 0.10 (org.jetbrains.anko): not served by any registry; only the members this app calls.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id) as T

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }

/** The last resource set through this property (a View does not keep it). */
var View.backgroundResource: Int
    get() = getTag(android.R.id.background) as? Int ?: 0
    set(v) { setTag(android.R.id.background, v); setBackgroundResource(v) }

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = getTag(android.R.id.text1) as? Int ?: 0
    set(colorId) { setTag(android.R.id.text1, colorId); setTextColor(ContextCompat.getColor(context, colorId)) }
