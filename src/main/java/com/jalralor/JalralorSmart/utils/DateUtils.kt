/*
 * Formats, parses and steps through calendar dates, building day, week and month lists as strings
 * in the slash pattern held by dateFormat. The string helpers parse their input with
 * getDefaultTimeDate, shift a Calendar and format the result back with getDefaultTimeString, so
 * input and output use the same pattern. The week helpers land on getWeekList and the month
 * helpers on getMonthStringArray. The remaining functions turn second or minute counts into text
 * and describe the gap between two measurement times.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import java.text.DateFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Created once at file level and shared by every helper that uses it, so changing its pattern or
 * time zone changes all of their results.
 */
@JvmField
val dateFormat = SimpleDateFormat("yyyy/MM/dd")

@JvmField
val dateFormatLog = SimpleDateFormat("yyyy-MM-dd")

@JvmField
val dateFormatDefault = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

/**
 * Returns the shared instance itself, not a fresh formatter.
 */
fun getDateFormat(): SimpleDateFormat = dateFormat

fun getDateFormatLog(): SimpleDateFormat = dateFormatLog

fun getDateFormatDefault(): SimpleDateFormat = dateFormatDefault

fun parseDateStrictOrNull(
    value: String?,
    formatString: String,
): Date? {
    // A blank pattern or value returns null here, before any formatter is built.
    if (value.isNullOrBlank() || formatString.isBlank()) return null
    val formatter =
        try {
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            SimpleDateFormat(formatString, Locale.getDefault()).apply { isLenient = false }
        } catch (_: IllegalArgumentException) {
            return null
        }
    val position = ParsePosition(0)
    val parsed = formatter.parse(value, position) ?: return null
    // The parse may stop early; a trailing character leaves index short of the length, so the
    // whole value is refused.
    if (position.index != value.length) return null
    return parsed
}

fun getDefaultTimeString(date:Date): String {
    return dateFormat.format(date)
}

fun getDefaultLogTimeString(date:Date): String {
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

fun getFormatTimeString(date:Date,formatString:String): String {
    try {
        // An invalid pattern throws IllegalArgumentException, which falls back to the yyyy-MM-dd
        // log form.
        return SimpleDateFormat(formatString).format(date)
    }catch (e:IllegalArgumentException){
        return getDefaultLogTimeString(date)
    }

}

fun getDefaultTimeDate(dateString:String): Date {
    // Throws ParseException when the text does not match yyyy/MM/dd; the callers below do not
    // catch it.
    return dateFormat.parse(dateString)
}

fun getLastDayDateString(dateString: String): String {
     val date = getDefaultTimeDate(dateString)
     val cal = Calendar.getInstance()
     cal.time = date
     // Calendar.add carries across month and year ends, so the first of a month steps back to the
     // last day of the previous month.
     cal.add(Calendar.DATE, -1)
     return getDefaultTimeString(cal.time)
}

fun getNextDayDateString(dateString: String): String {
    val date = getDefaultTimeDate(dateString)
    val cal = Calendar.getInstance()
    cal.time = date
    cal.add(Calendar.DATE, 1)
    return getDefaultTimeString(cal.time)
}

fun getWeekList(time: Date): ArrayList<String> {
    val week = ArrayList<String>()
    val cal = Calendar.getInstance()
    cal.time = time
    //设置周中的第一天 例如本土习惯将星期一设置为第一天，设置firstDay：
    setToFirstDay(cal)
    for (k in 0..6) {
        val date = cal.time
        week.add(getDefaultTimeString(date))
        cal.add(Calendar.DATE, 1)
    }
    return week
}

/**
 * Returns the week containing the day before time, which is the preceding Monday-to-Sunday week
 * only when time is a Monday.
 */
fun getLastWeekString(time: String): ArrayList<String> {
    val date = getDefaultTimeDate(time)
    val cal = Calendar.getInstance()
    cal.time = date
    cal.add(Calendar.DATE, -1)
    return getWeekList(cal.time)
}

/**
 * Returns the week containing the day after time, which is the following week only when time is a
 * Sunday.
 */
fun getNextWeekString(time: String): ArrayList<String> {
    val date = getDefaultTimeDate(time)
    val cal = Calendar.getInstance()
    cal.time = date
    cal.add(Calendar.DATE, 1)
    return getWeekList(cal.time)
}

private fun setToFirstDay(cal: Calendar) {
    val firstDay = Calendar.MONDAY
    while (cal[Calendar.DAY_OF_WEEK] != firstDay) {
        cal.add(Calendar.DATE, -1)
    }
}


/**
 * Mutates cal: it is left on the month's last day. A 31-day month yields 31 strings, day 1 first.
 */
fun getMonthStringArray(cal: Calendar): ArrayList<String> {
    //本月有几天
    val monthDayCount = cal.getActualMaximum(Calendar.DATE)
    val monthList = ArrayList<String>()
    for (k in 1 until monthDayCount + 1) {
        cal.set(Calendar.DATE, k)
        val date = cal.time
        monthList.add(getDefaultTimeString(date))
    }
    return monthList
}

fun getNextMonth(date:String): ArrayList<String> {
    val cal = Calendar.getInstance()
    cal.time = getDefaultTimeDate(date)
    var month = cal[Calendar.MONTH]//获取当前是第几个月
    var year = cal[Calendar.YEAR]
    //十二月并且想要下个月
    if (month == Calendar.DECEMBER) {
        year++
        month = 0
    } else {
        month++
    }
    // Day 1 keeps a day-31 source from rolling into the month after a shorter target month.
    cal[Calendar.DATE] = 1
    cal[Calendar.YEAR] = year
    cal[Calendar.MONTH] = month
    return getMonthStringArray(cal)
}

fun getLastMonth(date:String): ArrayList<String> {
    val cal = Calendar.getInstance()
    cal.time = getDefaultTimeDate(date)
    var month = cal[Calendar.MONTH]//获取当前是第几个月
    var year = cal[Calendar.YEAR]
    //一月并且想要上个月
    if (month == Calendar.JANUARY) {
        year--
        month = Calendar.DECEMBER
    } else {
        month--
    }
    cal[Calendar.DATE] = 1
    cal[Calendar.YEAR] = year
    cal[Calendar.MONTH] = month
    return getMonthStringArray(cal)
}

/**
 * Returns false only when date falls in the current month of the current year; null or unparseable
 * input returns true.
 */
fun monthEnable(date: String?):Boolean{
    val format: DateFormat =  SimpleDateFormat("yyyy/MM/dd")
    val c:Calendar = Calendar.getInstance()
    val yearNow:Int = c.get(Calendar.YEAR)
    val monthNow:Int = c.get(Calendar.MONTH)
    val yearOld:Int
    val monthOld:Int
    if (date == null) return true
    try {
        // The now-values were read before c is reused for the parsed date.
        c.setTime(format.parse(date))
        yearOld = c.get(Calendar.YEAR)
        monthOld = c.get(Calendar.MONTH)
    }catch (e: ParseException){
        e.printStackTrace()
        return true
    }
    return yearNow != yearOld || monthNow != monthOld
}

/**
 * Splits minutes into hours and remainder: 135 gives "2h15m", 45 gives "45m" with no hour part.
 */
fun activityMinToString(min:Int): String {
    val hour = min /60
    val m = min % 60
    return if (hour == 0){
        "${m}m"
    }else{
        String.format("%1${'$'}dh%2${'$'}dm",hour,m)
    }
}

/**
 * Treats min as seconds: 3725 gives m=62, s=5, then hour 1, m=2, s=5, so "01:02:05"; 125 gives
 * "02:05".
 */
fun minToString(min:Int): String {
    var m = min /60
    var s = min % 60
    var hour = 0
    if (m >= 60){
        hour = m / 60
        m %= 60
        s = min - hour * 3600 - m * 60
    }
    return if (hour == 0){
        String.format("%1${'$'}02d:%2${'$'}02d", m, s)
    }else{
        String.format("%1${'$'}02d:%2${'$'}02d:%3${'$'}02d", hour, m, s)
    }
}

fun showVsLastMeasureTime(context: Context, currentMeasureTime:String, lastMeasureTime:String):String{
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val currentTime = format.parse(currentMeasureTime)
    val lastTime = format.parse(lastMeasureTime)
    // Difference in milliseconds; if the current time is earlier it is negative and falls through
    // to a negative minute count.
    val diff = currentTime.time - lastTime.time
    // Integer division truncates: 90 minutes gives days 0 and hours 1.
    val days = diff / (1000 * 60 * 60 * 24)
    if (days < 1){
        val hours = diff / (1000 * 60 * 60)
        if (hours < 1){
            val minutes = diff / (1000 * 60)
            return  (getFormatLanguage(context,"health_compare_minute",minutes.toString())?:"")
        }
        return (getFormatLanguage(context,"health_compare_hour",hours.toString())?:"")
    }
    // Uses a fixed 365-day year, so 400 days reports 1 year.
    val years = days / 365
    if (years >= 1){
        return (getFormatLanguage(context,"health_compare_year",years.toString())?:"")
    }
    return (getFormatLanguage(context,"health_compare_day",days.toString())?:"")
}
