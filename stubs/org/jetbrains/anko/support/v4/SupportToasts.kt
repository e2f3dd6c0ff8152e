// Stand-in for Anko 0.10 support-v4 commons (org.jetbrains.anko.support.v4): not served by any registry.
package org.jetbrains.anko.support.v4

import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.toast(message: CharSequence?): Toast =
    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).apply { show() }
