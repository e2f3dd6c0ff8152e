/*
 * Callback for custom image targets: only onResourceReady must be implemented, and the start,
 * failure and clear hooks do nothing by default.
 */
package com.aliyun.solution.longvideo.common.utils.image;

import android.graphics.drawable.Drawable;

public abstract class AbstractImageLoaderTarget<R> {
    public abstract void onResourceReady(R result);

    public void onLoadStarted() {
    }

    public void onLoadFailed(Drawable error) {
    }

    public void onLoadCleared(Drawable placeholder) {
    }
}
