/*
 * Formats y-axis values as plain English-locale numbers without grouping. It keeps at most two
 * decimals, truncated toward zero, and logs each value it formats.
 */
package com.jalralor.JalralorSmart.history.valueformater

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.jalralor.JalralorSmart.utils.info

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

class WeekYxisFormatter : IAxisValueFormatter {

    /**
     * Locale.ENGLISH fixes '.' as the decimal separator. RoundingMode.DOWN turns 12.349 into
     * "12.34" and -1.239 into "-1.23". Without grouping, 1234.5 prints as "1234.5".
     */
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH).apply {
        isGroupingUsed = false
        roundingMode = RoundingMode.DOWN
        maximumFractionDigits = 2
    }
    private val TAG = "WeekYxisFormatter"
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {

        info(TAG, "getFormattedValue: $value")
        return numberFormat.format(value)
    }
}
