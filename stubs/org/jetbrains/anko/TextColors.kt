// Stand-in for Anko 0.10 (org.jetbrains.anko): not served by any registry. The app calls setTextColorResource as a
// function; it sets the same colour as the textColorResource property (kept in its own file: JVM names would clash).
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextColorResource(colorId: Int) {
    textColorResource = colorId
}
