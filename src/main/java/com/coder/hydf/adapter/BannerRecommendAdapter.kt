/*
 * Feeds BuyCourseTopRecommendBean items into a banner carousel. Each page is a plain ImageView
 * created in code rather than inflated, and onBindView loads that item's cover image into it with
 * rounded corners. Cover URLs go through buildGlideUrl, so every image request Glide makes here
 * carries the same referer header.
 */
package com.coder.hydf.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.coder.hydf.data.BuyCourseTopRecommendBean
import com.youth.banner.adapter.BannerAdapter

class BannerRecommendAdapter(mDatas: List<BuyCourseTopRecommendBean>) :
    BannerAdapter<BuyCourseTopRecommendBean, BannerRecommendAdapter.BannerViewHolder>(mDatas) {

    // 创建 ViewHolder
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        //这里设置返回图片的ImageView
        val view = ImageView(parent.context)
        // MATCH_PARENT on both axes lets each page fill the banner. FIT_XY then stretches the
        // image to that size.
        view.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 拉伸图片填满 ImageView，不保持宽高比
        view.scaleType = ImageView.ScaleType.FIT_XY


        return BannerViewHolder(view)
    }

    // 绑定数据
    override fun onBindView(
        holder: BannerViewHolder?,
        data: BuyCourseTopRecommendBean?,
        position: Int,
        size: Int
    ) {
        //这里设置图片圆角
        holder?.imageView?.let {
                // A GlideUrl is built only when the cover URL is non-empty. RoundedCorners(30)
                // rounds every corner with a 30-pixel radius.
                Glide.with(holder.itemView)
                    .load(if (data?.recommendCoverImg.isNullOrEmpty()) "" else data?.recommendCoverImg?.let { url -> buildGlideUrl(url) })
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                    .into(it)
        }

    }

    /**
     * Wraps the URL with a fresh LazyHeaders set that adds a "referer" header. Glide sends it with
     * the request, and the same URL with these headers also serves as the cache key.
     */
    fun buildGlideUrl(url: String): GlideUrl {

        return GlideUrl(
            url,
            LazyHeaders.Builder().addHeader("referer", "https://api.example").build()
        )
    }

    // ViewHolder 类
    inner class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        /**
         * Set in init to the constructor's ImageView, so it is the holder's itemView itself.
         */
        var imageView: ImageView

        init {
            imageView = view
        }
    }
}
