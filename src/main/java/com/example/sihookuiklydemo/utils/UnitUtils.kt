/*
 * Formats heights stored in whole centimetres for display, either as "N cm" or as localized feet
 * and inches. It also converts between the two systems with round-half-up integer results.
 */
package com.example.sihookuiklydemo.utils

import com.tencent.kuikly.core.base.IPagerId

fun IPagerId.getShowHeightString(height: Int, unit: Int): String {
    // A unit of 1 selects feet and inches, and any other value shows centimetres. Empty fallbacks
    // leave only the numbers if the unit keys are missing.
    if (unit == 1) {
        var pair = toFeetInches(height)
        return "${pair.first} ${getLanguage("common_unit_foot", "")} ${pair.second} ${
            getLanguage(
                "common_unit_inch",
                ""
            )
        }"
    } else {
        return "$height cm"
    }
}

fun toFeetInches(centimeters: Int): Pair<Int, Int> {
    val totalInches = centimeters / 30.48f
    var feet = totalInches.toInt()
    // Inches are rounded, not cut off. For example, 170 cm is 5.577 ft, which gives 5 ft and 6.93
    // + 0.5 = 7 in.
    var inches = ((totalInches - feet) * 12 + 0.5f).toInt()

    // 处理英寸为12的情况
    if (inches >= 12) {
        // Rounding can reach 12 inches. For example, 182 cm is 5.971 ft, which gives 12 in and
        // becomes 6 ft 0 in.
        feet += inches / 12
        inches %= 12
    }

    return Pair(feet, inches)
}

fun feetInchesToCentimeters(feet: Int, inches: Int): Int {
    val centimeters = feet * 30.48f + inches * 2.54f
    // Adding 0.5 before truncating rounds to the nearest centimetre. For example, 5 ft 7 in is
    // 170.18 cm, which gives 170.
    return (centimeters + 0.5f).toInt()

}

@JvmName("getShowHeightStringOf")
fun getShowHeightString(pagerId: IPagerId, height: Int, unit: Int): String = pagerId.getShowHeightString(height, unit)
