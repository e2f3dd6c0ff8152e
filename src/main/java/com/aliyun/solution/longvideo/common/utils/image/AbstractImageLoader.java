/*
 * Abstract fluent image loader: each loadImage overload takes a URL or a resource id as the
 * source, optionally with options, and returns the loader so that listener can be chained before a
 * void into call hands the image to an ImageView or to a custom target.
 */
package com.aliyun.solution.longvideo.common.utils.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(Context context,String url);

    public abstract AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions options);

    public abstract AbstractImageLoader loadImage(Context context, int res);

    public abstract AbstractImageLoader loadImage(Context context, int res, ImageLoaderOptions options);

    public abstract <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener);

    public abstract void into(ImageView view);

    public abstract <T> void into(View targetView,final AbstractImageLoaderTarget<T> target);

    public abstract void clear(Context context,ImageView view);
}
