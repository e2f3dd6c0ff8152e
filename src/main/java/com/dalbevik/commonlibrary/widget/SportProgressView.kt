package com.dalbevik.commonlibrary.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 环形得分进度 (满分 100), setProgress 时以动画走到该分数
 */
class SportProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = 8 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@SportProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#F2F2F2")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@SportProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FF4133")
    }
    private val rect = RectF()
    private var sweep = 0f
    private var animator: ValueAnimator? = null

    fun setProgress(score: Int) {
        val target = SWEEP * score.coerceIn(0, 100) / 100f
        animator?.cancel()
        animator = ValueAnimator.ofFloat(sweep, target).apply {
            duration = 800
            addUpdateListener {
                sweep = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        canvas.drawArc(rect, START, SWEEP, false, backPaint)
        if (sweep > 0f) {
            canvas.drawArc(rect, START, sweep, false, progressPaint)
        }
    }

    companion object {
        private const val START = 135f
        private const val SWEEP = 270f
    }
}
