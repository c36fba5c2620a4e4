/*
 * Draws one day's activity totals as horizontal bars, one row per total. sums() turns the
 * statistics into a fixed list of five numbers, using zero where no statistics are set. onMeasure
 * asks for one row height per entry, and onDraw scales every bar against the largest entry.
 * Setting statistics does not trigger a redraw, so a caller must invalidate the view after
 * changing it.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalralor.JalralorSmart.entiy.SingleDayStatistics
import com.jalralor.common.R
import com.jalralor.health_data.R as HealthDataR

/**
 * One day's statistics as five horizontal bars (on seat, off seat, massage, music, waist support),
 * each as long as its sum against the largest, with the sum in minutes at its end.
 */
class DailyStatisticsView(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {
    var statistics: SingleDayStatistics? = null

    private val density = resources.displayMetrics.density
    private val barColors = resources.getIntArray(HealthDataR.array.activityColors)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.mainTextColor, null)
        textSize = 12 * density
    }
    private val rowHeight = 28 * density
    private val barHeight = 10 * density

    private fun sums(): List<Int> = statistics.let {
        listOf(
            it?.onSeatSum ?: 0, it?.offSeatSum ?: 0, it?.massageSum ?: 0,
            it?.musicSum ?: 0, it?.waistSupportSum ?: 0
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height does not depend on the values: five rows of 28 dp plus the vertical padding,
        // for example 140 dp with no padding.
        val height = (rowHeight * sums().size + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sums = sums()
        // Nothing is drawn when there are no statistics or every total is zero, which also keeps
        // the division below from dividing by zero.
        val max = sums.maxOrNull()?.takeIf { it > 0 } ?: return
        // The width of a four-digit sample label plus 8 dp is kept free on the right, so there is
        // room for the label after the longest bar.
        val labelWidth = textPaint.measureText("0000 min") + 8 * density
        val barSpace = width - paddingLeft - paddingRight - labelWidth
        sums.forEachIndexed { index, sum ->
            val top = paddingTop + index * rowHeight + (rowHeight - barHeight) / 2
            // Example: with totals 120 and 60 and 200 px of bar space, the larger bar ends 200 px
            // and the smaller one 100 px past the left padding.
            val right = paddingLeft + barSpace * sum / max
            // Colours start over from the beginning if the resource array has fewer entries than
            // there are bars.
            barPaint.color = barColors[index % barColors.size]
            canvas.drawRoundRect(
                RectF(paddingLeft.toFloat(), top, right, top + barHeight),
                barHeight / 2, barHeight / 2, barPaint
            )
            // The label starts 4 dp after the bar's end, with its baseline on the bar's bottom
            // edge.
            canvas.drawText("$sum min", right + 4 * density, top + barHeight, textPaint)
        }
    }
}
