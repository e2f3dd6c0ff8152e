/*
 * Suspending block that runs the activity's requestVideoPath and then requestVideoPoint, in that
 * order, on the IO dispatcher before resuming.
 */
package com.coder.hydf.activitys

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoActivityInitViewClosure(private val activity: VideoActivity) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    withContext(Dispatchers.IO) {
      activity.requestVideoPath()
      activity.requestVideoPoint()
    }
  }
}
