/*
 * Wraps Glide so that each image request goes through buildGlideUrl, which attaches a fixed
 * referer header to the URL. Each public method adds a preset of placeholder, error drawable,
 * animation and crop for one kind of view. A null or empty URL is passed to Glide as an empty
 * string, so that load fails, and the error drawable is shown where one is set.
 */
package com.dalbevik.commonlibrary.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dalbevik.commonlibrary.R

/**
 * 图片加载工具类
 */
object ImgLoaderUtil {


    /**
     * 加载图片
     */
    fun load(context: Context,url: String?,img: ImageView){
        // Unlike the other loaders, this one sets no placeholder or error drawable.
        Glide.with(context)
            .load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .into(img)
    }

    /**
     * 加载课程的父布局占位图
     */
    fun loadCourseRectZhanWeiBg(context: Context, url: String?, img: ImageView){
        // dontAnimate disables the transition, so the loaded image or the error drawable replaces
        // the view's content at once.
        Glide.with(context).load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .error(R.drawable.icon_hanyuan_default_placeholder)
            .dontAnimate()
            .into(img)
    }
    /**
     * 加载小图占位图
     */
    fun loadCourseSmallRectZhanWeiBg(context: Context, url: String?, img: ImageView){
        Glide.with(context).load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .error(R.drawable.image_placeholder_course_small)
            .dontAnimate()
            .into(img)
    }
    /**
     * 加载大图占位图
     */
    fun loadCourseLargeRectZhanWeiBg(context: Context, url: String?, img: ImageView){
        // A separate placeholder shows while loading, and a different drawable replaces it on
        // failure.
        Glide.with(context).load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .placeholder(R.drawable.image_placeholder_video)
            .error(R.drawable.image_large_default_zhanwei_new)
            .into(img)
    }

    /**
     * 加载小号圆形logo
     */
    fun loadSmallRoundLogo(context: Context, url: String?, img: ImageView){
        Glide.with(context).load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .error(R.drawable.icon_logo_round_defalut)
            .dontAnimate()
            .into(img)
    }



    /**
     * 加载轮播图
     */
    fun loadBanner(context: Context, url: String?, img: ImageView){

        Glide.with(context).load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .error(R.drawable.image_bannerplace)
            .into(img)
    }

    /**
     * 加载Logo
     */
    fun loadRound(context: Context, url: String?, defaultRes: Int, img: ImageView){
        // The same defaultRes serves as placeholder and error image. CircleCrop clips the bitmap
        // to a circle, and DiskCacheStrategy.ALL keeps both the source and the transformed result
        // on disk.
        Glide.with(context)
            .load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .placeholder(defaultRes)
            .error(defaultRes)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(img)
    }

    /**
     * Same as the other loadRound, but with the fixed enterprise default logo.
     */
    fun loadRound(context: Context, url: String?, img: ImageView){
        Glide.with(context)
            .load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .placeholder(R.drawable.icon_new_enterprise_select_defalut_logo)
            .error(R.drawable.icon_new_enterprise_select_defalut_logo)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(img)
    }
    /**
     * 加载圆角图片
     */
    fun loadCorner(context: Context, url: String?, img: ImageView, radius: Int, defaultRes: Int){
        // A radius above 0 rounds the corners by that many pixels, so 8 gives 8-pixel corners.
        // Zero or a negative radius applies empty options and leaves the image unrounded.
        Glide.with(context)
            .load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .error(defaultRes)
            .placeholder(defaultRes)
            .apply(if (radius > 0) RequestOptions.bitmapTransform(RoundedCorners(radius)) else RequestOptions())
            .into(img)
    }

   /**
    * 构建头信息
    * */
   fun buildGlideUrl(url:String):GlideUrl{
       // GlideUrl uses the URL string alone as its cache key, so the header does not split cache
       // entries. The same header goes with every image.
       val headerBuilder:LazyHeaders.Builder=LazyHeaders.Builder().addHeader("referer", "https://newapi.host.example")
       val headers:LazyHeaders = headerBuilder.build()
       return GlideUrl(url, headers)
   }

    /**
     * 加载圆形图片
     */
    fun loadCircle(context: Context, url: String?, img: ImageView){
        // Like loadRound, but with no disk cache strategy, so Glide's default caching applies.
        Glide.with(context)
            .load(if (url.isNullOrEmpty()) "" else buildGlideUrl(url))
            .placeholder(R.drawable.icon_new_enterprise_select_defalut_logo)
            .error(R.drawable.icon_new_enterprise_select_defalut_logo)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(img)
    }
}
