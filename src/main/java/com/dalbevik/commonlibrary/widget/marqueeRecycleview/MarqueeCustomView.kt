package com.dalbevik.commonlibrary.widget.marqueeRecycleview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖向轮播列表: 每隔一段时间上滚一条, 滚到底 (适配器已在末尾补上开头几条) 后无缝回到开头
 */
class MarqueeCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val scrollTask = object : Runnable {
        override fun run() {
            if (!canScrollVertically(1)) {
                scrollToPosition(0)
            } else {
                val first = getChildAt(0)
                if (first != null) smoothScrollBy(0, first.height)
            }
            postDelayed(this, INTERVAL)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun startScroll() {
        removeCallbacks(scrollTask)
        postDelayed(scrollTask, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scrollTask)
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = false

    companion object {
        private const val INTERVAL = 3000L
    }
}
