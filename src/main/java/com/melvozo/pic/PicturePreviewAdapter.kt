package com.melvozo.pic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.dalbevik.commonlibrary.ext.load

/**
 * 图片预览: 每页一张图, 点击图片回调 click
 */
class PicturePreviewAdapter @JvmOverloads constructor(
    private val urls: List<String>?,
    private val context: Context,
    private val click: IPicClick? = null
) : PagerAdapter() {

    override fun getCount(): Int = urls?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.load(urls!![position])
        imageView.setOnClickListener { click?.click() }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
