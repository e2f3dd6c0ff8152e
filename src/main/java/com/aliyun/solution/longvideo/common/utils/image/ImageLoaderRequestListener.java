/*
 * Callbacks reporting an image load's failure or its ready resource, each returning a boolean.
 */
package com.aliyun.solution.longvideo.common.utils.image;

public interface ImageLoaderRequestListener<R> {
    boolean onLoadFailed(String model, boolean isFirstResource);

    boolean onResourceReady(R resource, boolean isFirstResource);
}
