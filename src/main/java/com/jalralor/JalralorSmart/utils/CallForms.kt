/*
 * Holds no state, only forwards calls. A property form such as localSpuList or sitTime is a
 * getter, so each read calls its function again. When a name has overloads for String? and
 * BindDeviceResultBean? receivers, the static type of the receiver decides which one runs.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.SpuType
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import java.util.Calendar
import java.util.Date

// Receiver and property forms of the helpers in this package, as the app's screens call them; each
// passes its receiver on as the first argument. A form whose parameters would also take the
// receiver and the arguments (a vararg) names the package, or it would call itself.

fun String?.getLanguageKey(): String = getLanguageKey(this)

/**
 * The spread operator passes pageNames on as separate vararg values, not as a single array.
 */
fun String.getPageViewName(vararg pageNames: String): String =
    com.jalralor.JalralorSmart.utils.getPageViewName(this, *pageNames)

/**
 * Returns whatever showActivityData returns, because the result type is inferred.
 */
fun TextView.showActivityData(value: Int?, dataLabel: String) = showActivityData(this, value, dataLabel)

fun Context.getFormatLanguage(key: String, formatValue: String): String? =
    getFormatLanguage(this, key, formatValue)

fun Context.getResourcesImageArray(id: Int): IntArray = getResourcesImageArray(this, id)

fun Context.getArrayLanguage(defaultValues: Array<String>, keyValues: Array<String>): ArrayList<String> =
    getArrayLanguage(this, defaultValues, keyValues)

fun Context.getLangCode(): String? = getLangCode(this)

fun Context.startVib() = startVib(this)

/**
 * The listener is passed on unchanged, so taps are handled by the caller's OnConfirmListener.
 */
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

/**
 * The key comes first and the view's own context is passed after it, the reverse of the String?
 * form further down, whose receiver is the key.
 */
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

fun String?.getShowText(context: Context): String? = getShowText(this, context)

fun Context.getLanguageWithDefault(key: String, defaultValue: String): String =
    getLanguageWithDefault(this, key, defaultValue)

/**
 * The receiver is used as the tag. With two arguments, the call resolves to the two-parameter info
 * and not back to this extension.
 */
fun String.info(message: String) = info(this, message)

fun Context.pushEvent(name: String) = pushEvent(this, name)

/**
 * An overload of the form above that also forwards a map of event parameters.
 */
fun Context.pushEvent(name: String, map: Map<String, String>) = pushEvent(this, name, map)

/**
 * The receiver may be null; how null is handled is left to parseDateStrictOrNull.
 */
fun String?.parseDateStrictOrNull(formatString: String): Date? = parseDateStrictOrNull(this, formatString)

fun ImageView.loadPic(url: String?, id: Int) = loadPic(this, url, id)

fun ImageView.loadPic(url: String?) = loadPic(this, url)

fun ImageView.loadPicWithRound(url: String?, id: Int) = loadPicWithRound(this, url, id)

fun ImageView.loadPicWithPlaceholder(url: String?, id: Int) = loadPicWithPlaceholder(this, url, id)

fun ImageView.loadPicWithPlaceholder(url: String?, spuName: String?) = loadPicWithPlaceholder(this, url, spuName)

fun String?.getPlaceholder(): Int = getPlaceholder(this)

fun BindDeviceResultBean.getLocalDevicePicWithRealSpu(context: Context): Int? =
    getLocalDevicePicWithRealSpu(this, context)

fun BindDeviceResultBean.getLocalPic(context: Context): Int? = getLocalPic(this, context)

fun BindDeviceResultBean.getDevicePicture(): String? = getDevicePicture(this)

fun BindDeviceResultBean?.getProductPicId(): Int? = getProductPicId(this)

/**
 * A getter, so each read calls getLocalSpuList again; keep the result in a local value when it is
 * used more than once.
 */
val localSpuList: ArrayList<SpuType> get() = getLocalSpuList()

val t6V2Spu: SpuType get() = getT6V2Spu()

// 扩展写法：以 SPU、MAC 或设备对象为接收者，与 EmbeddingPoints 中的函数相同
fun String?.getAddTag(eventName: String) = getAddTag(this, eventName)

/**
 * getDeviceModelTagBySpu and getDeviceModelTagByMac both take a String?, so the function name
 * alone tells whether the receiver is read as an SPU or a MAC.
 */
fun String?.getDeviceModelTagBySpu() = getDeviceModelTagBySpu(this)

fun String?.getDeviceModelTagByMac() = getDeviceModelTagByMac(this)

fun String?.getAddPageName(name: String) = getAddPageName(this, name)

fun String?.getSearchPageName(name: String) = getSearchPageName(this, name)

fun String?.getDeviceControlTag(eventName: String) = getDeviceControlTag(this, eventName)

/**
 * A variable typed String? reaches the SPU/MAC form above, and one typed BindDeviceResultBean?
 * reaches this one, even when both hold null.
 */
fun BindDeviceResultBean?.getDeviceControlTag(eventName: String) = getDeviceControlTag(this, eventName)

fun String?.getDeviceControlPageName(name: String) = getDeviceControlPageName(this, name)

/**
 * The only page-name form that takes no name; it passes just the device on.
 */
fun BindDeviceResultBean?.getDeviceControlPageName() = getDeviceControlPageName(this)

fun BindDeviceResultBean?.getDeviceControlPageName(name: String) = getDeviceControlPageName(this, name)

// BLE: the byte helpers of BleDataUtils, and its read commands as the device pages name them.
fun ByteArray.getDataType(): Int = getDataType(this)

/**
 * position is forwarded unchanged; its meaning and range are those of getIntValue.
 */
fun ByteArray.getIntValue(position: Int): Int = getIntValue(this, position)

/**
 * 字节数组转十六进制字符串（每字节两位并以空格分隔），供 toHex(bytes) 写法调用
 */
fun toHex(bytes: ByteArray): String = bytes.toHex()

/**
 * Like the other command properties below, this runs its function on every read.
 */
val sitTime: ByteArray get() = getSitTime()

val deviceManagerInfo: ByteArray get() = getDeviceManagerInfo()

val chargeState: ByteArray get() = getChargeState()

val balanceVoiceData: ByteArray get() = getBalanceVoiceData()

val hardVersion: ByteArray get() = getHardVersion()

/**
 * Stops the desk's motion (height mode 0).
 */
fun deviceStop(): ByteArray = setHeightMode(0)

/**
 * The device's BLE link is open.
 */
fun isConnect(device: BindDeviceResultBean?): Boolean = BleDeviceOperation.instance.isConnected(device?.macAddress)
