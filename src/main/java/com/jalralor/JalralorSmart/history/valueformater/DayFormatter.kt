/*
 * Labels chart x-axis entries with the time part of timestamp strings, or gives an empty label
 * when timeList is empty or the value falls outside it.
 */
package com.jalralor.JalralorSmart.history.valueformater

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.util.ArrayList

class DayFormatter(private var timeList: ArrayList<String>) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return if (timeList.isNotEmpty() && value < timeList.size && value >= 0) {
            // The value is truncated, so 2.7 reads timeList[2]. An entry "x 08:30:15" yields
            // "08:30". Each entry needs a space followed by at least five characters.
            timeList[value.toInt()].split(" ")[1].subSequence(0, 5).toString()
        } else {
            ""
        }
    }
}
