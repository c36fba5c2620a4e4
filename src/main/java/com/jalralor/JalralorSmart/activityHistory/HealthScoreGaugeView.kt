/*
 * Draws a day's health score as an arc gauge: a grey track over 240 degrees and a blue arc over
 * the score's share of it, with two endpoint labels under the ends. Setting the score or the
 * labels redraws the view. The view asks for a 160 dp square unless its parent fixes the size, and
 * the arc is fitted to the shorter side.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A 240 degree gauge of the day's health score (0 to 100) with the lowest and highest labels at its
 * two ends; a null score leaves the gauge empty.
 */
open class HealthScoreGaugeView(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {
    var score: Int? = null
        set(value) {
            field = value
            invalidate()
        }

    private var minLabel = ""
    private var maxLabel = ""
    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 8 * density
        color = Color.parseColor("#1A000000")
    }
    private val scorePaint = Paint(trackPaint).apply { color = Color.parseColor("#3599FF") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }

    fun setEndpointLabels(min: String, max: String) {
        minLabel = min
        maxLabel = max
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (160 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arc is inset by the stroke width plus one text height, which leaves room for the
        // stroke and for the labels below it.
        val inset = trackPaint.strokeWidth + textPaint.textSize
        val side = minOf(width, height) - 2 * inset
        // A view too small to fit the inset draws nothing, not even the labels.
        if (side <= 0) return
        val oval = RectF(
            (width - side) / 2, (height - side) / 2,
            (width + side) / 2, (height + side) / 2
        )
        // Angles run clockwise from three o'clock, so the track starts at 150 degrees, lower left,
        // and ends at 30 degrees, lower right, which leaves the gap at the bottom.
        canvas.drawArc(oval, 150f, 240f, false, trackPaint)
        score?.let {
            // Scores outside 0 to 100 are clamped first; for example, 75 sweeps 240 * 75 / 100 =
            // 180 degrees from the left end.
            canvas.drawArc(oval, 150f, 240f * it.coerceIn(0, 100) / 100, false, scorePaint)
        }
        // cos 30 and sin 30 put the labels under the two ends of the arc.
        val dx = side / 2 * 0.866f
        // The label baseline sits one and a half text heights below the height of the arc's end
        // points, so the text clears the stroke.
        val y = oval.centerY() + side / 4 + textPaint.textSize * 1.5f
        canvas.drawText(minLabel, oval.centerX() - dx, y, textPaint)
        canvas.drawText(maxLabel, oval.centerX() + dx, y, textPaint)
    }
}
