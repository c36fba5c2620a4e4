/*
 * Replaces the bar chart's per-data-set drawing with one rounded rectangle per entry, colored by
 * that entry's index.
 */
package com.jalralor.JalralorSmart.chartRenderer

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws each bar with rounded ends (radius half the bar's width); bars with no value are skipped.
 */
class JalralorChartRenderer(
    chart: BarChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Walks every entry of the data set, not only the visible ones, and draws no bar shadow or
     * border; entries with a negative y are skipped as well as zero ones.
     */
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val half = mChart.data.barWidth / 2
        for (j in 0 until dataSet.entryCount) {
            val entry = dataSet.getEntryForIndex(j)
            if (entry.y <= 0f) continue
            val left = mChart.xToPixel(entry.x - half)
            val right = mChart.xToPixel(entry.x + half)
            // Scaling y by phaseY makes each bar grow up from the baseline while the chart
            // animates.
            val top = mChart.yToPixel(entry.y * mAnimator.phaseY)
            val bottom = mChart.yToPixel(0f)
            // Caps the corner radius at the bar's height: a bar 20 px wide and 6 px tall gets
            // radius 6, not 10.
            val radius = minOf((right - left) / 2, bottom - top)
            mRenderPaint.color = dataSet.getColor(j)
            c.drawRoundRect(left, top, right, bottom, radius, radius, mRenderPaint)
        }
    }
}
