/*
 * Labels weekday axis positions with localized names. On every call it reads the weekday array and
 * its key array from resources and passes both to getArrayLanguage. The truncated axis value then
 * picks a name, and in compact mode the name is cut to its first three characters.
 */
package com.jalralor.JalralorSmart.history.valueformater

import android.content.Context

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.health_data.R

import kotlin.text.take

class WeekFormatter(private val context: Context, private val compact: Boolean = false) :
    IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val weeks = context.resources.getStringArray(R.array.weekArray)
        val weekKeys = context.resources.getStringArray(R.array.weekArrayKeys)
        val stringArray = getArrayLanguage(context, weeks, weekKeys)
        // The range is inclusive. With seven names, 6.0 maps to index 6 and 6.5 gets an empty
        // label.
        return if (value in 0f..stringArray.lastIndex.toFloat()) {
            val v = stringArray[value.toInt()]
            // Names of three characters or fewer are returned unchanged.
            if (compact && v.length > 3) {
                v.take(3)
            } else {
                v
            }
        } else {
            ""
        }
    }
}
