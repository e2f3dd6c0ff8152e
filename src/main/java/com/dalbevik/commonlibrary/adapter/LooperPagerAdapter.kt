package com.dalbevik.commonlibrary.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.load

/**
 * 首页无限轮播图: 页数取极大值, 实际位置为 position % dataRealSize; 点击打开广告链接
 */
class LooperPagerAdapter(
    private val context: Context,
    private val imgUrlList: List<String>,
    private val urlList: List<String>,
    private val linkList: List<String>,
    private val nameList: List<String>,
    private val idList: List<String>,
    dataFlagList: List<String>
) : PagerAdapter() {

    /** 实际的图片数量 */
    val dataRealSize: Int
        get() = imgUrlList.size

    override fun getCount(): Int = if (dataRealSize == 0) 0 else Int.MAX_VALUE

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realPosition = position % dataRealSize
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.load(imgUrlList[realPosition])
        imageView.setOnClickListener { open(realPosition) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * 打开广告: 优先用跳转链接, 没有时用详情页地址; 链接带 pageName 和 id 时按页面类型打开
     */
    private fun open(position: Int) {
        val link = linkList.getOrNull(position).orEmpty().ifEmpty { urlList.getOrNull(position).orEmpty() }
        if (link.isEmpty()) return
        var id = ""
        var type = 0
        if (link.contains(HyUrlCheckConfig.PAGENAME) && link.contains(HyUrlCheckConfig.IDSIGN)) {
            id = Uri.parse(link).getQueryParameter("id").orEmpty()
            type = HyUrlCheckConfig.checkWebViewType(link)
        }
        ARouter.getInstance().build("/webview/MainWebviewActivity")
            .withString("url", link)
            .withString("id", id)
            .withString("bannerId", idList.getOrNull(position).orEmpty())
            .withString("title", nameList.getOrNull(position).orEmpty())
            .withInt("type", type)
            .navigation()
    }
}
