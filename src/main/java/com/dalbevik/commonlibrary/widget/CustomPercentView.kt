package com.dalbevik.commonlibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 左右占比条: 左段与右段按 left : right 分宽度绘制
 */
class CustomPercentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val leftPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4133") }
    private val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4A90E2") }
    private val rect = RectF()
    private var leftRatio = 0.5f

    /**
     * 设置左右两边的数量, 返回左边所占百分比, 如 "35%" 或 "33.3%"
     */
    fun percent(left: Int, right: Int): String {
        val total = left + right
        leftRatio = if (total <= 0) 0.5f else left.toFloat() / total
        invalidate()
        if (total <= 0) return "50%"
        val value = BigDecimal(left * 100.0 / total).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros()
        return value.toPlainString() + "%"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val split = width * leftRatio
        rect.set(0f, 0f, split, h)
        canvas.drawRoundRect(rect, h / 2, h / 2, leftPaint)
        rect.set(split, 0f, width.toFloat(), h)
        canvas.drawRoundRect(rect, h / 2, h / 2, rightPaint)
    }
}
