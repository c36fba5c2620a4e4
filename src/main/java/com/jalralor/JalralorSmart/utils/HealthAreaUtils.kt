package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import java.util.Calendar
import java.util.Date

// Receiver forms of the helpers in this package, as the health, music, medal, warranty and feedback
// screens call them; each passes its receiver on as the first argument.

fun Context.pushEvent(name: String) = pushEvent(this, name)

fun String?.getLanguageKey(): String = getLanguageKey(this)

fun String.getPageViewName(vararg pageNames: String): String = getPageViewName(this, *pageNames)

fun TextView.showActivityData(value: Int?, dataLabel: String) = showActivityData(this, value, dataLabel)

fun Context.getFormatLanguage(key: String, formatValue: String): String? =
    getFormatLanguage(this, key, formatValue)

fun Context.getResourcesImageArray(id: Int): IntArray = getResourcesImageArray(this, id)

fun Context.getArrayLanguage(defaultValues: Array<String>, keyValues: Array<String>): ArrayList<String> =
    getArrayLanguage(this, defaultValues, keyValues)

fun Context.getLangCode(): String? = getLangCode(this)

fun Context.startVib() = startVib(this)

fun Context.showMsgDialog(
    content: String?,
    cancelText: String?,
    confirmText: String?,
    confirmListener: OnConfirmListener
) = showMsgDialog(this, content, cancelText, confirmText, confirmListener)

fun Context.showVsLastMeasureTime(currentMeasureTime: String, lastMeasureTime: String): String =
    showVsLastMeasureTime(this, currentMeasureTime, lastMeasureTime)

fun Int.minToString(): String = minToString(this)

fun Date.getFormatTimeString(formatString: String): String = getFormatTimeString(this, formatString)

fun Date.getDefaultTimeString(): String = getDefaultTimeString(this)

fun Date.getWeekList(): ArrayList<String> = getWeekList(this)

fun Calendar.getMonthStringArray(): ArrayList<String> = getMonthStringArray(this)

fun String?.replaceLineSeparator(): String? = replaceLineSeparator(this)

fun BasePopupView.showDragDialog() = showDragDialog(this)

fun BasePopupView.showDialogNoNavigationBar() = showDialogNoNavigationBar(this)

fun android.view.View.getShowText(key: String): String? = getShowText(key, context)
fun Int.getDeviceManagerType(): Int = getDeviceManagerType(this)

fun String.getLastDayDateString(): String = getLastDayDateString(this)

fun String.getNextDayDateString(): String = getNextDayDateString(this)

fun String.getLastWeekString(): ArrayList<String> = getLastWeekString(this)

fun String.getNextWeekString(): ArrayList<String> = getNextWeekString(this)

fun String.getLastMonth(): ArrayList<String> = getLastMonth(this)

fun String.getNextMonth(): ArrayList<String> = getNextMonth(this)

fun String?.monthEnable(): Boolean = monthEnable(this)

fun String.getPersonalCenterPage(): String = getPersonalCenterPage(this)

fun String.getHealthManageControlTag(): String = getHealthManageControlTag(this)

fun String.isValidSn(): Boolean = isValidSn(this)
