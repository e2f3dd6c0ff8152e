package com.dalbevik.commonlibrary.widget.xmarqueeview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * 竖向跑马灯: 每条数据一屏, 定时向上翻到下一条
 */
class XMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun <T> setAdapter(adapter: XMarqueeViewAdapter<T>) {
        stopFlipping()
        removeAllViews()
        for (position in 0 until adapter.itemCount) {
            val view = adapter.onCreateView(this)
            addView(view)
            adapter.onBindView(this, view, position)
        }
        if (childCount > 1) startFlipping()
    }

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 500 }
}
