/*
 * Labels only the first and last points of a month axis. Each label is the string at that index
 * without its first five characters; every other position gets an empty label.
 */
package com.jalralor.JalralorSmart.history.valueformater

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.util.ArrayList

class MonthFormatter(private val monthList: ArrayList<String>) : IAxisValueFormatter {
    private val TAG = "MonthFormatter"
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        if (monthList.isEmpty()) return ""
        val index = value.toInt()
        // With four entries, index 0 and index 3 are labelled. Indexes 1 and 2 and any
        // out-of-range index return "".
        return if (index == 0 || index == monthList.size - 1) {
            monthList[index].substring(5)
        } else {
            ""
        }
    }
}
