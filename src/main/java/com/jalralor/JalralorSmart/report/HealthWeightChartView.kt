/*
 * Draws weights as a line chart. setData stores the entries and the selected index, then asks for
 * a redraw. onDraw places each entry in an equal-width slot and scales its weight between the
 * smallest and largest weight into a band between the label rows. onTouchEvent reads the same
 * entries and slot positions to find the tapped point. The entries and selectedIndex fields are
 * the only state these methods share.
 */
package com.jalralor.JalralorSmart.report

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The weights of a member's measurements as a line of points with their dates below; the selected
 * point is drawn larger with its weight above. A tap selects the nearest point and reports its
 * index to onSelectionChanged.
 */
class HealthWeightChartView(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    data class Entry(val label: String, val weight: Float)

    /**
     * Fires only when a tap changes the selection; setData never calls it.
     */
    var onSelectionChanged: ((Int) -> Unit)? = null

    private var entries: List<Entry> = emptyList()
    /**
     * Not range-checked: an index outside entries highlights no point.
     */
    private var selectedIndex = 0
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3599FF")
        strokeWidth = 2 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }

    fun setData(entries: List<Entry>, selectedIndex: Int) {
        this.entries = entries
        this.selectedIndex = selectedIndex
        invalidate()
    }

    /**
     * When the parent does not fix the height, the view asks for 140dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((140 * density).toInt(), heightMeasureSpec)
        )
    }

    private fun pointX(index: Int): Float {
        // Example: width 300 with no padding and 3 entries gives a step of 100, so the points sit
        // at x 50, 150 and 250.
        val step = (width - paddingLeft - paddingRight) / entries.size.toFloat()
        return paddingLeft + step * (index + 0.5f)
    }

    private fun pointY(weight: Float, min: Float, max: Float): Float {
        val top = paddingTop + 3 * textPaint.textSize
        val bottom = height - paddingBottom - 2 * textPaint.textSize
        // When all weights are equal, the range of 0 becomes 1, so every point lies on the bottom
        // line instead of dividing by zero.
        val range = (max - min).takeIf { it > 0f } ?: 1f
        return bottom - (bottom - top) * (weight - min) / range
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning here keeps minOf and maxOf from throwing on an empty list.
        if (entries.isEmpty()) return
        val min = entries.minOf { it.weight }
        val max = entries.maxOf { it.weight }
        entries.forEachIndexed { index, entry ->
            val x = pointX(index)
            val y = pointY(entry.weight, min, max)
            if (index > 0) {
                canvas.drawLine(pointX(index - 1), pointY(entries[index - 1].weight, min, max), x, y, linePaint)
            }
            val selected = index == selectedIndex
            canvas.drawCircle(x, y, (if (selected) 5 else 3) * density, linePaint)
            // 2 * textSize / 2 is one text height, so the weight's baseline sits one line plus 4dp
            // above the point.
            if (selected) canvas.drawText(entry.weight.toString(), x, y - 2 * textPaint.textSize / 2 - 4 * density, textPaint)
            canvas.drawText(entry.label, x, height - paddingBottom - textPaint.descent(), textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (entries.isEmpty()) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // Only horizontal distance counts; on a tie, minByOrNull keeps the lower index.
            val index = entries.indices.minByOrNull { Math.abs(pointX(it) - event.x) } ?: return true
            if (index != selectedIndex) {
                selectedIndex = index
                invalidate()
                onSelectionChanged?.invoke(index)
            }
        }
        // The view consumes ACTION_DOWN too, which it needs in order to receive the later
        // ACTION_UP.
        return true
    }
}
