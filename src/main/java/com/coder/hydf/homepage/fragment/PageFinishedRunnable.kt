/*
 * Hides the fragment's loading layer and shows its web view in its place.
 */
package com.coder.hydf.homepage.fragment

import android.view.View

internal class PageFinishedRunnable(
    private val fragment: HomeCourseLiveDetailFragment
) : Runnable {

    override fun run() {
        fragment.flLoading.visibility = View.GONE
        fragment.webMain.visibility = View.VISIBLE
        // From here on the web view may fetch network images.
        fragment.webMain.settings.blockNetworkImage = false
    }
}
