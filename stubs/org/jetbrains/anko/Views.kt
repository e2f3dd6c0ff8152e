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

/** Set-only, as in Anko (a View does not keep the resource). */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("'backgroundResource' property doesn't have a getter")
    set(v) = setBackgroundResource(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** Set-only, as in Anko. */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("'textColorResource' property doesn't have a getter")
    set(colorId) = setTextColor(ContextCompat.getColor(context, colorId))
