/*
 * Plain value holder for aggregate massage, music, seat-occupancy and waist-support counts and
 * durations, with no logic of its own.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * Every field is a nullable Int without a default, so callers must pass each one, even when it is
 * null.
 */
data class AllDayStatistics(
    val massageMaxTimes: Int?,
    val massageTotalDay: Int?,
    val massageTotalDuration: Int?,
    val musicMaxDuration: Int?,
    val musicTotalDay: Int?,
    val musicTotalDuration: Int?,
    val offSeatAverageDuration: Int?,
    val offSeatAverageTimes: Int?,
    val offSeatTotalTimes: Int?,
    val onSeatMaxDuration: Int?,
    val onSeatMaxTimes: Int?,
    val onSeatTotalTimes: Int?,
    val waistSupportAverageDuration: Int?,
    val waistSupportTotalDay: Int?,
    val waistSupportTotalDuration: Int?
)
