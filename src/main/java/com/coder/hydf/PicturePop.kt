/*
 * Shows a list of image URLs full screen in a pager inside a PopupWindow. The constructor inflates
 * the layout and wires the adapter so that tapping an image dismisses the popup. It also sets the
 * starting page and labels tvTitle and tvPage as "current/total". Swiping updates only tvPage and
 * reports the new zero-based index to the IPicture callback. show jumps to a given page and
 * displays the popup at the bottom, but only for an Activity context that is not finishing.
 */
package com.coder.hydf

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.viewpager.widget.ViewPager
import com.coder.hydf.interfaces.IPicture
import com.melvozo.pic.IPicClick
import com.melvozo.pic.PicturePreviewAdapter
import kotlinx.android.synthetic.main.pop_picture_preview.view.*
import java.text.MessageFormat

/**
 * 图片全屏查看
 */
class PicturePop(
    private val context: Context, private var position: Int,
    private val stringUrl: ArrayList<String>, private val iPicturePosition: IPicture
) : PopupWindow(context) {

    /**
     * Kept as the anchor view passed to showAtLocation.
     */
    private var view: View

    init {
        view = View.inflate(context, R.layout.pop_picture_preview, null)
        contentView = view
        contentView.vpImg.adapter =
            PicturePreviewAdapter(stringUrl, context, object : IPicClick {
                override fun click() {
                    dismiss()
                }
            })
        contentView.vpImg.currentItem = position
        // Labels are one-based: position 2 with 5 urls shows "3/5". tvTitle is set only here and
        // does not change on swipe.
        contentView.tvTitle.text =
            MessageFormat.format("{0}/{1}", position + 1, stringUrl.size)
        contentView.tvPage.text =
            MessageFormat.format("{0}/{1}", position + 1, stringUrl.size)
        contentView.vpImg.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                contentView.tvPage.text =
                    MessageFormat.format("{0}/{1}", position + 1, stringUrl.size)
                // The callback receives the zero-based page index.
                iPicturePosition.picturePosition(position)
            }

        })
        animationStyle = R.style.popwindow_anim_style
        width = FrameLayout.LayoutParams.MATCH_PARENT
        height = FrameLayout.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        // A background drawable is set together with outside touchability so that touches outside
        // can dismiss the popup.
        setBackgroundDrawable(ColorDrawable(0xFFFFFF))
    }

    @SuppressLint("SetTextI18n")
    fun show(location: Int) {
        // Showing is skipped unless the context is an Activity that is not finishing, since the
        // popup needs a live window.
        if (context is Activity && !context.isFinishing) {
            if (contentView != null) {
                position = location
                // Re-syncs the pager and the tvPage label to the requested page before showing,
                // because the same popup can be shown again at a new index.
                contentView.vpImg.currentItem = position
                contentView.tvPage.text =
                    MessageFormat.format("{0}/{1}", position + 1, stringUrl.size)
            }
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }
}
