package com.dalbevik.commonlibrary.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dalbevik.commonlibrary.R
import com.dalbevik.commonlibrary.event.DismissEvent
import com.melvozo.pic.IPicClick
import com.melvozo.pic.PicturePreviewAdapter
import org.greenrobot.eventbus.EventBus
import java.text.MessageFormat

/**
 * 图片全屏查看: 左右翻页, 点击图片关闭; 翻页回调 picturePosition, 关闭时发 DismissEvent
 */
class CommonPicturePop(
    private val context: Context,
    position: Int,
    private val imgUrls: List<String>,
    private val callback: ICommonPicture
) : PopupWindow(context) {

    private val vpPicture: ViewPager
    private val tvPage: TextView

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_common_picture, null)
        vpPicture = contentView.findViewById(R.id.vp_pop_picture)
        tvPage = contentView.findViewById(R.id.tv_pop_page)
        vpPicture.adapter = PicturePreviewAdapter(imgUrls, context, object : IPicClick {
            override fun click() {
                dismiss()
            }
        })
        vpPicture.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPage(position)
                callback.picturePosition(position)
            }
        })
        vpPicture.currentItem = position
        showPage(position)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.BLACK))
        setOnDismissListener { EventBus.getDefault().post(DismissEvent()) }
    }

    private fun showPage(position: Int) {
        tvPage.text = MessageFormat.format("{0}/{1}", position + 1, imgUrls.size)
    }

    fun show(position: Int) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || isShowing) return
        vpPicture.currentItem = position
        showPage(position)
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
