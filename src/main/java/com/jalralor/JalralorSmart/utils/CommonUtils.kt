package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.CountryVersionBean
import com.jalralor.JalralorSmart.entiy.FeedBackRecord
import com.jalralor.JalralorSmart.entiy.PhoneInfo
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.json.JSONArray

private const val TAG = "CommonUtils"

// ---------------------------------------------------------------- clicks

/**
 * Drops a click that comes within 400 ms of the last accepted one on the same view. A view whose
 * tag contains "T6" also reports the tag as an event.
 */
fun View.setSafeListener(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val gap = System.currentTimeMillis() - lastClick
        info("FragmentUtils", "setSafeListener:gapss $gap 400")
        // A negative gap (the clock went back) lets the click through.
        if ((if (gap < 0L) 400L else gap) < 400L) {
            return@setOnClickListener
        }
        lastClick = System.currentTimeMillis()
        if (view.tag?.toString()?.contains("T6") == true) {
            pushEvent(view.context, view.tag.toString())
        }
        action(view)
    }
}

/**
 * Item clicks within 300 ms of the last accepted one are dropped; a tagged item reports its tag.
 */
fun BaseQuickAdapter<*, *>.setListSafeListener(action: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    var lastClick = 0L
    setOnItemClickListener { adapter, view, position ->
        if (safeListClick(lastClick).also { if (it) lastClick = System.currentTimeMillis() }) {
            view.tag?.let { pushEvent(view.context, it.toString()) }
            action(adapter, view, position)
        }
    }
}

/**
 * Like setListSafeListener, without the event report, for lists whose items are filled in by the
 * user.
 */
fun BaseQuickAdapter<*, *>.setListSafeListenerAdd(action: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    var lastClick = 0L
    setOnItemClickListener { adapter, view, position ->
        if (safeListClick(lastClick).also { if (it) lastClick = System.currentTimeMillis() }) {
            action(adapter, view, position)
        }
    }
}

/**
 * The same 300 ms guard for the child views registered with addChildClickViewIds.
 */
fun BaseQuickAdapter<*, *>.setListChildSafeListener(action: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    var lastClick = 0L
    setOnItemChildClickListener { adapter, view, position ->
        if (safeListClick(lastClick).also { if (it) lastClick = System.currentTimeMillis() }) {
            view.tag?.let { pushEvent(view.context, it.toString()) }
            action(adapter, view, position)
        }
    }
}

private fun safeListClick(lastClick: Long): Boolean {
    val gap = System.currentTimeMillis() - lastClick
    info("setListSafeListener", "setListSafeListener: $gap")
    return (if (gap < 0L) 300L else gap) >= 300L
}

/**
 * check() from code does not press the button, so only a real tap counts as a user choice.
 */
fun RadioGroup.isUserChecked(checkedId: Int): Boolean {
    return findViewById<RadioButton>(checkedId)?.isPressed == true
}

@JvmName("isUserCheckedIn")
fun isUserChecked(group: RadioGroup, checkedId: Int): Boolean = group.isUserChecked(checkedId)

/**
 * Index of the checked button among the group's children, or -1 when none is checked.
 */
fun RadioGroup.getSelectedPosition(): Int {
    for (index in 0 until childCount) {
        if (getChildAt(index).id == checkedRadioButtonId) return index
    }
    return -1
}

val RadioGroup.selectedPosition: Int
    @JvmName("selectedPositionOf") get() = getSelectedPosition()

@JvmName("getSelectedPositionIn")
fun getSelectedPosition(group: RadioGroup): Int = group.getSelectedPosition()

/**
 * Checks the button whose time is in timeArray; any other time clears the group and shows the
 * custom value in diyView instead.
 */
fun setCheckTime(time: Int, timeArray: Array<Int>, radioGroup: RadioGroup, diyView: TextView) {
    val index = timeArray.indexOf(time)
    if (index >= 0 && index < radioGroup.childCount) {
        radioGroup.check(radioGroup.getChildAt(index).id)
        diyView.isSelected = false
    } else {
        radioGroup.clearCheck()
        diyView.isSelected = true
        diyView.text = time.toString()
    }
}

/**
 * Subscribes to the C300 notifications of one device, delivered on the main thread.
 */
fun String.setRxBusListener(listener: (C300_NOTIFY_DATA) -> Unit): Disposable {
    val macAddress = this
    return RxBus.getInstance().toObservable(C300_NOTIFY_DATA::class.java)
        .filter { it.deviceAddress == macAddress }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ listener(it) }, { info(TAG, "setRxBusListener: $it") })
}

@JvmName("setRxBusListenerFor")
fun setRxBusListener(macAddress: String, listener: (C300_NOTIFY_DATA) -> Unit): Disposable =
    macAddress.setRxBusListener(listener)

// ---------------------------------------------------------------- account and region

/**
 * Accounts outside mainland China sign in with an email address.
 */
fun isEmailAccount(): Boolean {
    return MMKV.defaultMMKV().decodeString("KEY_Region", "86") != "86"
}

/**
 * The MMKV store of the signed-in user, named after the user id; null before login.
 */
fun getUserDataMMkv(): MMKV? {
    val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
    val userId = bean?.userId ?: return null
    return MMKV.mmkvWithID(userId.toString())
}

val userDataMMkv: MMKV?
    @JvmName("userDataMMkvOf") get() = getUserDataMMkv()

/**
 * The country list stored by DbHelper.loadDefaultCountryList.
 */
fun getAreaList(context: Context): CountryVersionBean? {
    val json = MMKV.defaultMMKV().decodeString("KEY_AreaList") ?: return null
    return try {
        gson(true).fromJson(json, CountryVersionBean::class.java)
    } catch (e: Exception) {
        info(TAG, "getAreaList: $e")
        null
    }
}

fun getSelectRegion(areaCode: String?, context: Context): AreaBean? {
    if (areaCode.isNullOrEmpty()) return null
    return getAreaList(context)?.countryList?.firstOrNull { it.areaCode == areaCode }
}

/**
 * The region chosen in RegionSelectActivity, or null when none has been chosen.
 */
fun Context.getSelectRegion(): AreaBean? {
    return getSelectRegion(MMKV.defaultMMKV().decodeString("KEY_Region"), this)
}

@JvmName("getSelectRegionOf")
fun getSelectRegion(context: Context?): AreaBean? = context?.getSelectRegion()

@JvmName("getSelectRegionByCode")
fun String?.getSelectRegion(context: Context): AreaBean? = getSelectRegion(this, context)

fun getAreaData(context: Context): AreaBean? = context.getSelectRegion()

/**
 * The selected region's name in the display language.
 */
fun getSelectAreaCodeName(context: Context): String? {
    val region = context.getSelectRegion() ?: return null
    return getAreaShowName(region, context)
}

/**
 * The name of the region with this ISO code, or null when the list has none.
 */
fun getRecommendAreaName(isoCode: String, context: Context): String? {
    val region = getAreaList(context)?.countryList?.firstOrNull { it.isoCode == isoCode } ?: return null
    return getAreaShowName(region, context)
}

private fun getAreaShowName(region: AreaBean, context: Context): String? {
    return if (getLangCode(context)?.lowercase()?.contains("cn") == true) region.chineseName else region.englishName
}

fun getPhoneInfo(context: Context): PhoneInfo {
    val metrics = context.resources.displayMetrics
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    return PhoneInfo(
        phoneModel = Build.MODEL,
        phoneUid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
        phoneName = Build.BRAND,
        systemType = "Android",
        systemVersion = Build.VERSION.RELEASE,
        phoneResolution = "${metrics.widthPixels}*${metrics.heightPixels}",
        phoneCarrier = telephonyManager?.networkOperatorName,
        networkType = getNetworkType(context),
    ).apply {
        appVersion = context.getAppVersion()
    }
}

private fun getNetworkType(context: Context): String {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "Unknown"
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "No network"
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
        else -> "Unknown"
    }
}

/**
 * versionName, or "" when the package lookup fails.
 */
fun Context.getAppVersion(): String? {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

@JvmName("getAppVersionOf")
fun getAppVersion(context: Context): String? = context.getAppVersion()

/**
 * Text the language table holds for a server error code, if any.
 */
fun getServiceErrorText(code: Int, context: Context): String? {
    return getShowText("service_error_$code", context)
}

// ---------------------------------------------------------------- input checks

private val EMAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

fun String.checkEmail(): Boolean = EMAIL_REGEX.matches(trim())

@JvmName("checkEmailOf")
fun checkEmail(email: String?): Boolean = email?.checkEmail() == true

/**
 * Characters an email address may hold, for the input filter.
 */
fun checkEmailInput(input: String): Boolean = input.all { it.isLetterOrDigit() && it.code < 128 || it in "@._%+-" }

/**
 * The phone number pattern of the area code: mainland, Hong Kong, Macau and Taiwan are checked
 * exactly; other areas take 5 to 15 digits.
 */
fun String.checkInputPhone(areaCode: String?): Boolean {
    val phone = trim()
    return when (areaCode?.removePrefix("+")) {
        null, "", "86", "null" -> MobileUtil.checkChinaMainland(phone)
        "852" -> MobileUtil.checkChinaHK(phone)
        "853" -> MobileUtil.checkChinaMACAU(phone)
        "886" -> MobileUtil.checkChinaTW(phone)
        else -> phone.length in 5..15 && phone.all { it.isDigit() }
    }
}

@JvmName("checkInputPhoneOf")
fun checkInputPhone(phone: String, areaCode: String?): Boolean = phone.checkInputPhone(areaCode)

/**
 * minLength to 20 characters, without spaces.
 */
fun isValidPwd(pwd: String?, minLength: Int): Boolean {
    return pwd != null && pwd.length in minLength..20 && pwd.none { it.isWhitespace() }
}

/**
 * Keeps the first two characters of the name, e.g. "abcdef@mail.com" shows as "ab****@mail.com".
 */
fun getShowEmailInfo(email: String): String {
    val at = email.indexOf('@')
    if (at <= 0) return email
    return email.take(minOf(2, at)) + "****" + email.substring(at)
}

/**
 * "+86 138****5678"; numbers shorter than 7 digits are shown as they are.
 */
fun getShowPhoneInfo(phone: String?, areaCode: String?): String {
    val prefix = if (TextUtils.isEmpty(areaCode)) "+86" else "+$areaCode"
    val number = phone ?: ""
    return "$prefix ${if (number.length >= 7) number.replaceRange(3, 7, "****") else number}"
}

fun String?.fallbackToDefault(default: String): String = if (isNullOrEmpty()) default else this

/**
 * "0a1B" gives [0x0A, 0x1B]; an odd length or a non-hex character throws.
 */
fun String.decodeHex(): ByteArray {
    check(length % 2 == 0) { "Must have an even length" }
    return chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

// ---------------------------------------------------------------- units

private fun measureUnit(): Int = MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)

private const val KG_PER_LB = 0.45359f

/**
 * Weight in the display unit: kilograms, or pounds when the unit setting is 1.
 */
fun Float.getShowWeightValue(): Float {
    val value = if (measureUnit() == 1) this / KG_PER_LB else this
    return Math.round(value * 10) / 10f
}

@JvmName("getShowWeightValueOf")
fun getShowWeightValue(weight: Float): Float = weight.getShowWeightValue()

/**
 * The reverse of getShowWeightValue: a value entered in the display unit, in kilograms.
 */
fun Float.getUploadWeightValue(): Float = if (measureUnit() == 1) this * KG_PER_LB else this

@JvmName("getUploadWeightValueOf")
fun getUploadWeightValue(weight: Float): Float = weight.getUploadWeightValue()

fun Context.getShowWeightLabel(): String {
    return if (measureUnit() == 1) {
        getShowText("common_unit_lb", this) ?: "lb"
    } else {
        getShowText("common_unit_kg", this) ?: "kg"
    }
}

@JvmName("getShowWeightLabelOf")
fun getShowWeightLabel(context: Context): String = context.getShowWeightLabel()

fun Float.getShowWeightString(context: Context): String {
    return DecimalFormat("0.0").format(getShowWeightValue()) + context.getShowWeightLabel()
}

@JvmName("getShowWeightStringOf")
fun getShowWeightString(weight: Float, context: Context): String = weight.getShowWeightString(context)

/**
 * Centimetres as [cm], or as [feet, inches] when the unit setting is 1. 170 cm gives [5, 7].
 */
fun Int.getShowHeightArray(context: Context): ArrayList<Int> {
    if (measureUnit() != 1) return arrayListOf(this)
    val totalInches = this / 30.48f
    var feet = totalInches.toInt()
    var inches = ((totalInches - feet) * 12 + 0.5f).toInt()
    if (inches >= 12) {
        feet += inches / 12
        inches %= 12
    }
    return arrayListOf(feet, inches)
}

@JvmName("getShowHeightArrayOf")
fun getShowHeightArray(height: Int, context: Context): ArrayList<Int> = height.getShowHeightArray(context)

/**
 * "170 cm", or "5 ft 7 in" with the localized labels, which showEnHeightPicker splits on.
 */
fun getShowHeightString(height: Int, context: Context): String {
    val array = height.getShowHeightArray(context)
    if (array.size == 1) return "$height cm"
    val foot = getShowText("common_unit_foot", context) ?: "ft"
    val inch = getShowText("common_unit_inch", context) ?: "in"
    return "${array[0]} $foot ${array[1]} $inch"
}

private fun tempUnit(): Int = MMKV.defaultMMKV().decodeInt("KEY_UNIT_TEMP", 0)

fun getTempLabel(): String = if (tempUnit() == 1) "℉" else "℃"

/**
 * A Celsius text in the display unit, rounded; text that is not a number is returned as it is.
 */
fun String.getShowTempValue(): String {
    val celsius = toFloatOrNull() ?: return this
    return Math.round(if (tempUnit() == 1) celsius * 9 / 5 + 32 else celsius).toString()
}

fun String.getShowTempString(): String {
    if (toFloatOrNull() == null) return this
    return "${getShowTempValue()}${getTempLabel()}"
}

@JvmName("getShowTempStringOf")
fun getShowTempString(temp: String): String = temp.getShowTempString()

/**
 * The weight change against the last measurement: an arrow up or down and the difference in the
 * display unit. Without both values the arrow is hidden.
 */
fun showVaLastValue(value: Float, lastValue: Float, textView: TextView, imageView: ImageView) {
    showReportVaLastValue(value, lastValue, textView, imageView, textView.context.getShowWeightLabel())
}

fun showReportVaLastValue(value: Float, lastValue: Float, textView: TextView, imageView: ImageView, label: String) {
    if (value == 0f || lastValue == 0f) {
        imageView.visibility = View.GONE
        textView.text = "--"
        return
    }
    val isDown = value <= lastValue
    imageView.visibility = View.VISIBLE
    // The arrow asset points up; turned round it points down.
    imageView.rotation = if (isDown) 180f else 0f
    val color = if (isDown) ContextCompat.getColor(textView.context, com.jalralor.common.R.color.mainBgColor)
    else Color.parseColor("#E64B38")
    val diff = DecimalFormat("0.0").format(abs(value - lastValue).getShowWeightValue())
    textView.text = SpannableStringBuilder().apply {
        append(diff, ForegroundColorSpan(color), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        append(label)
    }
}

// ---------------------------------------------------------------- spans

/**
 * A blank gap of width pixels.
 */
fun SpannableStringBuilder.appendSpace(width: Int): SpannableStringBuilder {
    return append(" ", SpaceSpan(width, Color.TRANSPARENT), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * Appends text in color that runs onClick when tapped. The TextView needs a LinkMovementMethod.
 */
fun SpannableStringBuilder.appendClickable(
    text: String,
    color: Int,
    underline: Boolean = false,
    onClick: (View) -> Unit
): SpannableStringBuilder {
    return append(text, object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }
    }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Appends a drawable as an image, aligned by verticalAlignment (an ImageSpan ALIGN_ value).
 */
fun SpannableStringBuilder.append(drawableRes: Int, context: Context, verticalAlignment: Int): SpannableStringBuilder {
    return append(" ", ImageSpan(context, drawableRes, verticalAlignment), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

// ---------------------------------------------------------------- data

/**
 * Seconds or milliseconds since the epoch, as local "yyyy-MM-dd HH:mm:ss".
 */
fun Long.getUtcTimeString(): String {
    val millis = if (this < 100_000_000_000L) this * 1000 else this
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
}

@JvmName("getUtcTimeStringOf")
fun getUtcTimeString(time: Long): String = time.getUtcTimeString()

/**
 * True when no open feedback has an unread reply.
 */
fun String?.getFeedBackReadStatus(): Boolean {
    if (this.isNullOrEmpty()) return true
    val records: List<FeedBackRecord>? = try {
        gson(true).fromJson(this, object : TypeToken<List<FeedBackRecord>>() {}.type)
    } catch (e: Exception) {
        null
    }
    return records?.none { it.isRead == false && !it.isClosed() } ?: true
}

@JvmName("getFeedBackReadStatusOf")
fun getFeedBackReadStatus(feedBackList: String?): Boolean = feedBackList.getFeedBackReadStatus()

/**
 * The name shown for a bound device: a "{#key}" nameV2 is looked up in the language table,
 * falling back to name; any other nameV2 wins over name.
 */
fun BindDeviceResultBean.getDeviceShowName(context: Context): String? {
    val nameV2 = nameV2
    if (nameV2.isNullOrEmpty()) return name
    return if ((nameV2.startsWith("{#") || nameV2.startsWith("{$")) && nameV2.endsWith("}")) {
        getShowText(getLanguageKey(nameV2), context) ?: name
    } else {
        nameV2
    }
}

@JvmName("getEffectiveSpuCodeOf")
fun getEffectiveSpuCode(device: BindDeviceResultBean): String? = device.getEffectiveSpuCode()

@JvmName("getDeviceShowNameOf")
fun getDeviceShowName(device: BindDeviceResultBean?, context: Context): String? = device?.getDeviceShowName(context)

fun saveC300MassageModesToNative(macAddress: String?, modes: JSONArray?): Boolean =
    C300MassageModeStorageKt.saveC300MassageModesToNative(macAddress, modes)
