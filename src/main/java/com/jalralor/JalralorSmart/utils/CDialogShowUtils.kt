/*
 * Builds and shows XPopup popups for profile pickers, confirm and message dialogs, loading views,
 * bottom sheets and runtime-permission requests. Each picker fills a list of row strings and finds
 * its starting row with getCurrentItem. Its title comes from getShowText, falling back to a string
 * resource, and it then goes through setCenterColor and showXPopup. Most show helpers call
 * startVib first, so those popups open with a 50 ms vibration. The permission helpers filter the
 * requested permissions by grant state, a per-permission MMKV flag and the rationale flag, then
 * either show JalralorPermissionTipsDialog or ask through PermissionX. The medal and app-update
 * dialogs are configured without show() and are displayed through addAppUpdateConfig and
 * DialogManager.
 */
package com.jalralor.JalralorSmart.utils

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.example.common.permission.PermissionTipsDialog
import com.example.common.permission.JalralorPermissionTipsDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopupext.listener.CommonPicker2Listener
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.CommonPicker2Popup
import com.lxj.xpopupext.popup.CommonPickerPopup
import com.lxj.xpopupext.popup.TimePickerPopup
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.view.AppUpdateDialog
import com.jalralor.common.R
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.Date

/**
 * Shows a date picker that runs from 1 January 1910 to the same day one year before today. It
 * starts at the given date, or at 1 January 1990 when date is null.
 */
fun showBirthdayPicker(date: Date?, context: Context, timePickerListener: TimePickerListener) {
    val startDate = Calendar.getInstance()
    // Calendar months are zero-based, so 0 is January. set changes only year, month and day, so
    // the current time of day stays in the start bound.
    startDate.set(1910, 0, 1)
    val endDate = Calendar.getInstance()
    // If today is 15 March of year Y, the last selectable day is 15 March of Y-1. On 29 February
    // that day does not exist in Y-1, and the lenient default Calendar rolls it to 1 March.
    endDate.set(endDate.get(Calendar.YEAR) - 1, endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
    val calendar = Calendar.getInstance()
    if (date == null) {
        calendar.set(1990, 0, 1)
    } else {
        // A date outside the range is passed on as is; this function does no clamping.
        calendar.time = date
    }
    val timePickerPopup = TimePickerPopup(context)
        .isCenterLabel(true)
        .setLineSpace(3f)
        .isCyclic(true)
        .setDefaultDate(calendar)
        .setDateRange(startDate, endDate)
        .setTimePickerListener(timePickerListener)
        .setFillCenterDividerType()
    // getShowText may return null for a key, and then the bundled string resource is the title.
    // The same fallback pattern is used by every picker below.
    val s = getShowText("personal_birthday", context)
    timePickerPopup.setTitle(
        s ?: context.getString(
            R.string.birthday
        )
    )
    setCenterColor(timePickerPopup)
    // A color int of 0 is fully transparent ARGB, so the divider lines are not visible.
    timePickerPopup.dividerColor = 0
    showXPopup(timePickerPopup, context, 30f)
}


/**
 * Metric height picker with one row per whole centimetre from 90 to 220, which is 131 rows.
 */
fun showHeightPicker(
    context: Context,
    userHeight: String,
    defaultHeight: String?,
    pickerListener: CommonPickerListener
) {
    val commonPickerPopup = CommonPickerPopup(context)
    val data: ArrayList<String> = ArrayList()
    for (index in 90..220) {
        data.add(index.toString())
    }
    // Matching is exact on the string. "175" selects index 85, but "175.5" or "" misses and falls
    // back to defaultHeight, or to "170" (index 80) when that is null. If the fallback also
    // misses, -1 reaches setCurrentItem unchanged.
    val index = getCurrentItem(userHeight, defaultHeight?:"170", data)

    commonPickerPopup.setPickerData(data)
        .setCurrentItem(index)
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3f)
    val s = getShowText("personal_stature", context)
    commonPickerPopup.setTitle(s ?: context.getString(R.string.height))
        .setFillCenterDividerType()
        .setLabel("cm")
    setCenterColor(commonPickerPopup)
    commonPickerPopup.dividerColor = 0
    commonPickerPopup.setCommonPickerListener(pickerListener)
    showXPopup(commonPickerPopup, context, 30f)
}

/**
 * Career picker whose rows come from the career list of the cached link config. A null config or a
 * null career list gives an empty picker.
 */
fun showCareerPicker(
    context: Context,
    careerString: String,
    pickerListener: CommonPickerListener
) {
    val commonPickerPopup = CommonPickerPopup(context)
    val data: ArrayList<String> = ArrayList()
    val linkConfigBean = DbHelper.getInstance().linkConfigBean
    linkConfigBean?.career?.forEach {
        //支持国际化
        info("DialogShowUtils", "showCareerDialog: ${it.label} ${it.labelKey}")
        // Each entry's labelKey is first mapped through getLanguageKey, then looked up with
        // getShowText. When nothing is found the raw label is used, or an empty row when label is
        // null too.
        val labelKey = getLanguageKey(it.labelKey)
        var show = getShowText(labelKey, context)
        show = show ?: (it.label ?: "")
        data.add(show)
    }
    // careerString is compared with the displayed, translated labels, not with keys. When neither
    // it nor the fallback matches, coerceAtLeast(0) turns the -1 into the first row.
    val index = getCurrentItem(careerString, "170", data).coerceAtLeast(0)

    commonPickerPopup.setPickerData(data)
        .setCurrentItem(index)
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3f)
    // Unlike the other pickers, the fallback title here is a literal string, not a resource.
    commonPickerPopup.setTitle(getShowText("personal_career", context) ?: "职业")
        .setFillCenterDividerType()
        .setLabel("")
    setCenterColor(commonPickerPopup)
    commonPickerPopup.dividerColor = 0
    commonPickerPopup.setCommonPickerListener(pickerListener)
    showXPopup(commonPickerPopup, context, 30f)
}


/**
 * Two-row gender picker where row 0 is male and row 1 is female. The caller's index selects the
 * row directly, with no lookup.
 */
fun showGenderPicker(context: Context, index: Int, pickerListener: CommonPickerListener) {
    val commonPickerPopup = CommonPickerPopup(context)
    val data: ArrayList<String> = ArrayList()
    var show = getShowText("personal_gender_male", context)
    data.add(show ?: context.getString(R.string.genderMale))
    show = getShowText("personal_gender_female", context)
    data.add(show ?: context.getString(R.string.genderFemale))
    commonPickerPopup.setPickerData(data)
        .setCurrentItem(index)
        .setItemsVisibleCount(2)
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3f)
    show = getShowText("personal_gender", context)
    commonPickerPopup.setTitle(show ?: context.getString(R.string.gender))
        .setFillCenterDividerType()
    setCenterColor(commonPickerPopup)
    commonPickerPopup.dividerColor = 0
    commonPickerPopup.setCommonPickerListener(pickerListener)
    showXPopup(commonPickerPopup, context, 30f)
}

/**
 * Two-column weight picker that returns its popup to the caller. When the MMKV int
 * "KEY_UNIT_MEASURE" is 1 it hands off to showEnWeightPicker; any other value, including the
 * default 0 when unset, uses kilograms.
 */
fun showWeightPicker(context: Context, userWeight: String, defaultWeight: String?, listener: CommonPicker2Listener): CommonPicker2Popup {
    if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0) == 1) {
        return showEnWeightPicker(context, userWeight, defaultWeight, listener)
    }
    val commonPickerPopup = CommonPicker2Popup(context)
    val first: ArrayList<String> = ArrayList()
    val second: ArrayList<String> = ArrayList()
    // 191 whole-kilogram rows from 10 to 200. The second column holds the ten strings ".0" to
    // ".9".
    for (index in 10..200) {
        first.add(index.toString())
    }
    for (index in 0..9) {
        second.add(".$index")
    }
    // A userWeight without a '.' uses ".0" for the fraction. For "65.5", "65"
    // selects index 55 in 10..200 and ".5" selects index 5.
    val currentItem1 = getCurrentItem(userWeight.split(".")[0], defaultWeight?:"70", first)

    // A fraction with more than one digit, such as "65.55", gives ".55", which matches no row and
    // falls back to ".0".
    val currentItem2 = getCurrentItem(".${userWeight.split(".").getOrElse(1) { "0" }}", ".0", second)

    commonPickerPopup.setPickerData(first, second)
        .setLabel("", "kg")
        .setCurrentItem(currentItem1, currentItem2)
        .isCyclic(false)
        .isCenterLabel(true)
        .setTitle(getShowText("personal_weight", context) ?: context.getString(R.string.weight))
        .setFillCenterDividerType()
        .setLineSpace(3f)
    setCenterColor(commonPickerPopup)
    commonPickerPopup.setCommonPickerListener(listener)
    showXPopup(commonPickerPopup, context, 30f)
    // This runs after showXPopup and overrides the isDestroyOnDismiss(true) set there, because the
    // popup is returned for the caller to hold on to.
    commonPickerPopup.popupInfo.isDestroyOnDismiss = false
    return commonPickerPopup
}

/**
 * Weight picker in the second measure unit, with 419 whole rows from 22 to 440 plus the same ten
 * decimal rows.
 */
fun showEnWeightPicker(
    context: Context,
    userWeight: String,
    defaultWeight: String?,
    listener: CommonPicker2Listener
): CommonPicker2Popup {
    val commonPickerPopup = CommonPicker2Popup(context)
    val first: ArrayList<String> = ArrayList()
    val second: ArrayList<String> = ArrayList()
    for (index in 22..440) {
        first.add(index.toString())
    }
    for (index in 0..9) {
        second.add(".$index")
    }
    // userWeight must parse as a float; String.toFloat throws NumberFormatException for input such
    // as "" or "abc". The parsed value is converted by getShowWeightValue before rows are matched.
    val userKg = getShowWeightValue(userWeight.toFloat())
    // Only the whole part of the converted default is kept, so it can be matched against the first
    // column.
    val defKg = defaultWeight?.let { getShowWeightValue(it.toFloat()).toString().split(".")[0] }
    val currentItem1 = getCurrentItem(userKg.toString().split(".")[0],defKg?:"70", first)

    // The fraction is taken from the string form of the converted value. Indexing [1] needs that
    // string to contain a '.'. A fraction of two or more digits misses the ten rows and falls back
    // to ".0".
    val currentItem2 = getCurrentItem(".${userKg.toString().split(".")[1]}", ".0", second)
    val pound = getShowText("common_unit_pound", context)
    commonPickerPopup.setPickerData(first, second)
        .setLabel("", pound)
        .setCurrentItem(currentItem1, currentItem2)
        .isCyclic(false)
        .isCenterLabel(true)
        .setTitle(getShowText("personal_weight", context) ?: context.getString(R.string.weight))
        .setFillCenterDividerType()
        .setLineSpace(3f)
    setCenterColor(commonPickerPopup)
    commonPickerPopup.setCommonPickerListener(listener)
    showXPopup(commonPickerPopup, context, 30f)
    commonPickerPopup.popupInfo.isDestroyOnDismiss = false
    return commonPickerPopup
}

/**
 * Feet-and-inches height picker with 1 to 7 feet and 0 to 11 inches. userHeight is text that
 * contains the localized foot and inch labels.
 */
fun showEnHeightPicker(
    context: Context,
    userHeight: String,
    defaultHeight: String?,
    listener: CommonPicker2Listener
) {
    val commonPickerPopup = CommonPicker2Popup(context)
    val first: ArrayList<String> = ArrayList()
    val second: ArrayList<String> = ArrayList()
    for (index in 1..7) {
        first.add(index.toString())
    }
    for (index in 0..11) {
        second.add(index.toString())
    }
    var feetIndex = 0
    var inchIndex = 0
    info("DialogShowUtils", "showEnHeightPicker: $userHeight")
    var feet = getShowText("common_unit_foot", context)
    var inch = getShowText("common_unit_inch", context)
    // userHeight must contain the foot label, or heightS has one element and heightS[1] throws. If
    // the labels were "ft" and "in", "5ft 7in" splits to "5" and " 7in", then " 7", which selects
    // feet index 4 and inch index 7.
    var heightS = userHeight.split("$feet")
    var heightS2 = heightS[1].split("$inch")
    // The stored height is used unless both feet and inches are zero. Otherwise the default
    // is parsed the same way and is its own fallback. With no default both indices stay 0, which
    // is 1 ft 0 in.
    if (heightS[0].trim() != "0" || heightS2[0].trim() != "0") {
        // A value outside the columns falls back to 5 ft (index 4) or 7 in (index 7). For example,
        // "9" feet is not among 1..7, so row "5" is used.
        feetIndex = getCurrentItem(heightS[0].trim(), "5", first)
        inchIndex = getCurrentItem(heightS2[0].trim(), "7", second)
    } else if (defaultHeight != null) {
        val heightS3 = defaultHeight.split("$feet")
        val heightS4 = heightS3[1].split("$inch")
        val defFeet = heightS3[0].trim()
        val defInch = heightS4[0].trim()
        // The default is its own fallback, so a default value outside the columns gives -1 for
        // that column.
        feetIndex = getCurrentItem(defFeet, defFeet, first)
        inchIndex = getCurrentItem(defInch, defInch, second)
    }
    info("DialogShowUtils", "showEnHeightPicker:$userHeight $feetIndex $inchIndex" )
    commonPickerPopup.setMeasureUnit(1)
    commonPickerPopup.setPickerData(first, second)
        .setLabel(feet, inch)
        .setCurrentItem(feetIndex, inchIndex)
        .isCyclic(false)
        .isCenterLabel(true)
        .setTitle(getShowText("personal_stature", context) ?: context.getString(R.string.height))
        .setFillCenterDividerType()
        .setLineSpace(3f)
    setCenterColor(commonPickerPopup)
    commonPickerPopup.setCommonPickerListener(listener)
    showXPopup(commonPickerPopup, context, 30f)
}

/**
 * Returns the index of the first row equal to value, or else the first row equal to defaultValue,
 * or -1 when neither is present. Matching is exact and case-sensitive string equality, and each
 * call logs the whole list.
 */
fun getCurrentItem(
    value: String,
    defaultValue: String,
    dataList: ArrayList<String>
): Int {
    info("DialogShowUtils", "getCurrentItem: $value $dataList")
    var index = dataList.indexOf(value)
    if (index == -1) {
        index = dataList.indexOf(defaultValue)
    }
    return index
}

/**
 * Confirm dialog with only a title line. Outside touches do not dismiss it, and the false argument
 * keeps the cancel button visible. Unlike most helpers here, it does not vibrate.
 */
fun showDeleteDialog(
    context: Context,
    title: String,
    onConfirmListener: OnConfirmListener,
    cancelListener: OnCancelListener?
) {
    XPopup.Builder(context)
        .isDestroyOnDismiss(true)
        .dismissOnTouchOutside(false)
        .customAnimator(MsgDialogAnimator())
        .asConfirm(
            title, null, getCancelText(context), getConfirmText(context),
            onConfirmListener, cancelListener, false, R.layout.dialog_confirm
        ).show()
}

/**
 * 判断当前界面是否为深色模式
 */
fun isNightMode(context: Context): Boolean {
    // The night bits of uiMode are masked out and compared with NIGHT_YES, so NIGHT_NO and
    // NIGHT_UNDEFINED both give false. Infix and binds tighter than ==, so the mask is applied
    // before the comparison.
    return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Shared display path for the pickers: vibrate, then show draggable with the given corner radius
 * and the bottom animator, with the night-mode result passed to isViewMode.
 */
fun showXPopup(popupView: BasePopupView, context: Context, radius: Float) {
    val isNightMode = isNightMode(context)
    startVib(context)
    XPopup.Builder(context).borderRadius(radius)
        .isDestroyOnDismiss(true)
        .isViewMode(isNightMode)
        .enableDrag(true)
        .customAnimator(BottomAnimator())
        .asCustom(popupView).show()
}

/**
 * isViewMode is always true here regardless of night mode, outside touches do not dismiss, and
 * dragging follows the enableDrag argument.
 */
fun showEnableDragDialog(context: Context, basePopupView: BasePopupView, enableDrag: Boolean) {
    val show = XPopup.Builder(context)
        .enableDrag(enableDrag)
        .isViewMode(true)
        .dismissOnTouchOutside(false)
        .isDestroyOnDismiss(true)
        .asCustom(basePopupView).show()
    startVib(context)
    show.show()
}

/**
 * 显示通用dialog
 * @param cancelText 取消按钮文字 为空则只显示确认按钮
 */
fun showTitleDialog(
    context: Context,
    title: String?,
    content: CharSequence?,
    cancelText: String?,
    confirmText: String?,
    cancelListener: OnCancelListener?,
    confirmListener: OnConfirmListener
): ConfirmPopupView {
    // A null or empty cancelText hides the cancel button, since this flag is the hide-cancel
    // argument of asConfirm.
    val isOnlyConfirm = cancelText.isNullOrEmpty()
    // The dialog can be closed only through its buttons: outside touches and the back button are
    // both disabled.
    val show = XPopup.Builder(context)
        .isDestroyOnDismiss(true)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .isViewMode(false)
        .customAnimator(MsgDialogAnimator())
        .popupWidth(ScreenUtils.getScreenWidth(context))
        .asConfirm(
            title, content, cancelText, confirmText,
            confirmListener, cancelListener, isOnlyConfirm, R.layout.dialog_confirm
        )
    // With only one button, the confirm view gets the bottom-rounded background so it can fill the
    // dialog's lower edge alone.
    if (isOnlyConfirm) {
        val tv = show.findViewById<TextView>(R.id.tv_confirm)
        tv.setBackgroundResource(R.drawable.bt_bottom_radius)
    }
    startVib(context)
    show.show()
    return show
}

/**
 * Same dialog as showTitleDialog, but without the full-screen width. The title view also accepts
 * link clicks and has its color forced to mainTextColor.
 */
fun showTitleDialogNotViewMode(
    context: Context,
    title: CharSequence?,
    content: CharSequence,
    cancelText: String?,
    confirmText: String?,
    cancelListener: OnCancelListener?,
    confirmListener: OnConfirmListener
): ConfirmPopupView {
    val isOnlyConfirm = cancelText.isNullOrEmpty()
    val show = XPopup.Builder(context)
        .isDestroyOnDismiss(true)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .isViewMode(false)
        .customAnimator(MsgDialogAnimator())
        .asConfirm(
            title, content, cancelText, confirmText,
            confirmListener, cancelListener, isOnlyConfirm, R.layout.dialog_confirm
        )
    val tv = show.findViewById<TextView>(R.id.tv_title)
    // LinkMovementMethod makes clickable spans in a CharSequence title respond to taps.
    tv.movementMethod = LinkMovementMethod.getInstance()
    if (isOnlyConfirm) {
        val tv = show.findViewById<TextView>(R.id.tv_confirm)
        tv.setBackgroundResource(R.drawable.bt_bottom_radius)
    }
    // The inner tv in the if block has gone out of scope here, so this colors the title view, not
    // the confirm button.
    tv.setTextColor(context.resources.getColor(R.color.mainTextColor))
    startVib(context)
    show.show()
    return show
}

/**
 * One-shot 50 ms vibration on every API level. The app needs the VIBRATE permission for this call.
 */
fun startVib(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    vibrator.vibrate(50)
}

/**
 * On Android Q (API 29) and above it plays the predefined click effect; older versions fall back
 * to the 50 ms one-shot.
 */
fun startRegionVib(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (SDK_INT >= Build.VERSION_CODES.Q) {
        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
    } else {
        vibrator.vibrate(50)
    }
}

/**
 * 显示通用dialog 无标题 内容变成文字
 * @param cancelText 取消按钮文字 为空则只显示确认按钮
 */
fun showMsgDialog(
    context: Context,
    content: String?,
    cancelText: String?,
    confirmText: String?,
    cancelListener: OnCancelListener,
    confirmListener: OnConfirmListener
): ConfirmPopupView {
    // The message is passed in the title slot with null content, so it shows as the dialog's only
    // text.
    return showTitleDialog(
        context,
        content,
        null,
        cancelText,
        confirmText,
        cancelListener,
        confirmListener
    )
}


/**
 * 显示只有确定和取消的对话框
 * @param cancelText 取消按钮文字 为空则只显示确认按钮
 */
fun showMsgDialog(
    context: Context,
    content: String?,
    cancelText: String?,
    confirmText: String?,
    confirmListener: OnConfirmListener
): ConfirmPopupView {
    // Like the overload above, the message goes in the title slot. Here content is an empty string
    // rather than null, and there is no cancel listener.
    return showTitleDialog(
        context,
        content,
        "",
        cancelText,
        confirmText,
        null,
        confirmListener
    )
}

/**
 * 显示content-msg消息弹窗
 */
fun showConfirmMsgDialog(
    context: Context,
    content: String,
    confirmText: String?,
    confirmListener: OnConfirmListener
): ConfirmPopupView {
    // A null cancelText makes this a confirm-only dialog with the rounded single button.
    return showTitleDialog(context, content, "", null, confirmText, null, confirmListener)
}

/**
 * On the JVM this extension compiles to showConfirmMsgDialog(Context, String, String,
 * OnConfirmListener), the same signature as the top-level function above, so it needs a different
 * JVM name.
 */
@JvmName("showConfirmMsgDialogOn")
fun Context.showConfirmMsgDialog(content: String, confirmText: String?, confirmListener: OnConfirmListener) =
    showConfirmMsgDialog(this, content, confirmText, confirmListener)

/**
 * 显示content-msg消息弹窗 窗口不修改
 */
fun showConfirmMsgDialogNotViewMode(
    context: Context,
    content: String,
    confirmText: String,
    confirmListener: OnConfirmListener
) {
    // Here the message goes in the content slot with a null title. The title view still receives
    // the link movement method and text color.
    showTitleDialogNotViewMode(context, null, content, null, confirmText, null, confirmListener)
}

/**
 * 显示标题和内容弹窗
 */
fun showConfirmWithTitleMsgDialog(
    context: Context,
    title: String,
    content: String,
    confirmText: String,
    confirmListener: OnConfirmListener
) {
    // Confirm-only dialog that shows both a title and a body.
    showTitleDialog(context, title, content, null, confirmText, null, confirmListener)
}

/**
 * Shows the loading popup at once and returns it. Touches and back are ignored, so the caller must
 * dismiss it. The cast depends on asLoading producing a LoadingPopupView.
 */
fun getLoadingView(context: Context, msg: String, isViewMode: Boolean): LoadingPopupView {
    return XPopup.Builder(context)
        .isRequestFocus(false)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .isLightStatusBar(true)
        .hasShadowBg(false)
        .isViewMode(isViewMode)
        .hasNavigationBar(false)
        .asLoading(msg)
        .show() as LoadingPopupView
}

fun getLoadingView(context: Context, msg: String): LoadingPopupView {
    return getLoadingView(context, msg, false)
}

/**
 * Requests only the camera permission through the activity path, with no cancel handler.
 */
fun preTakePhoto(activity: AppCompatActivity, callback: RequestCallback) {
    val requestList = ArrayList<String>()
    requestList.add(Manifest.permission.CAMERA)
    requestScanPermission(activity, requestList, callback)
}

/**
 * On Android 13 (TIRAMISU) and above it asks for READ_MEDIA_IMAGES; older versions ask for
 * WRITE_EXTERNAL_STORAGE.
 */
fun preChoosePicture(activity: AppCompatActivity, callback: RequestCallback) {
    requestScanPermission(
        activity, if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(
            Manifest.permission.READ_MEDIA_IMAGES,
        ) else listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ), callback
    )
}

/**
 * 有需要说明的未授权权限时先弹出说明弹窗，否则直接发起请求
 */
fun requestScanPermission(
    activity: AppCompatActivity,
    requestList: List<String>,
    callback: RequestCallback,
    cancel: (() -> Unit)?
) {
    // In a finishing, destroyed, not-yet-created or state-saved activity, the function returns
    // without calling callback or cancel, so callers get no result at all.
    if (activity.isFinishing || activity.isDestroyed ||
        !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) ||
        activity.supportFragmentManager.isStateSaved
    ) {
        info("DialogShowUtils", "requestScanPermission ignored: activity is not in a requestable state")
        return
    }

    val showList = requestList.fold(mutableListOf<String>()) { list, permission ->
        val isGranted = PermissionX.isGranted(activity, permission)
        // The MMKV boolean is keyed by the permission string and defaults to true. A permission
        // that has never been stored therefore counts as needing an explanation until something
        // writes false.
        val neverAsk = MMKV.defaultMMKV().getBoolean(permission, true)
        val shouldShowRequest =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        info("DialogShowUtils", "requestScanPermission: $isGranted $shouldShowRequest")
        // A permission joins the list only when it is not granted and either the stored flag or
        // the rationale flag is true. A granted permission is never listed.
        if (!isGranted && (neverAsk || shouldShowRequest)) {
            list.add(permission)
        }
        list
    }
    // Any permission needing an explanation sends the whole request through
    // JalralorPermissionTipsDialog, which gets the callback. Otherwise PermissionX asks directly, and
    // also runs when everything is already granted so the callback still fires.
    if (showList.isNotEmpty()) {
        showDmDialog(
            activity,
            JalralorPermissionTipsDialog(activity, showList).apply {
                this.callback = callback
                // cancel, possibly null, is handed to the tips dialog; only the activity overload
                // wires it.
                onCancel = cancel
            })
    } else {
        // PermissionX makes the system request. For permissions it forwards to settings, it shows
        // PermissionTipsDialog over the denied list.
        PermissionX.init(activity).permissions(requestList)
            .onForwardToSettings { scope, deniedList ->
                val dialog = PermissionTipsDialog(activity, deniedList)
                dialog.setRequestType(1)
                scope.showForwardToSettingsDialog(dialog)
            }
            .request(callback)
    }
}

fun requestScanPermission(
    fragment: Fragment,
    requestList: ArrayList<String>,
    callback: RequestCallback
) {
    // The fragment must be added, at least CREATED, and its parent manager must not have saved
    // state; otherwise the function returns without invoking callback.
    if (!fragment.isAdded || !fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) ||
        fragment.parentFragmentManager.isStateSaved
    ) {
        info("DialogShowUtils", "requestScanPermission ignored: fragment is not in a requestable state")
        return
    }

    val showList = requestList.fold(mutableListOf<String>()) { list, permission ->
        val isGranted = PermissionX.isGranted(fragment.requireContext(), permission)
        val neverAsk = MMKV.defaultMMKV().getBoolean(permission, true)
        val shouldShowRequest =
            ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), permission)
        info("DialogShowUtils", "requestScanPermission: $isGranted $shouldShowRequest")
        if (!isGranted && (neverAsk || shouldShowRequest)) {
            list.add(permission)
        }
        list
    }
    if (showList.isNotEmpty()) {
        showDmDialog(
            fragment.requireContext(),
            JalralorPermissionTipsDialog(fragment.requireContext(), showList, fragment).apply {
                this.callback = callback
            })
    } else {
        // Same request flow as the activity overload, with PermissionX bound to the fragment.
        PermissionX.init(fragment).permissions(requestList)
            .onForwardToSettings { scope, deniedList ->
                val dialog = PermissionTipsDialog(fragment.requireContext(), deniedList)
                dialog.setRequestType(1)
                scope.showForwardToSettingsDialog(dialog)
            }
            .request(callback)
    }
}

/**
 * Uses the same filter as requestScanPermission but attaches no callback. If nothing needs an
 * explanation it does nothing, with no PermissionX request. There is no lifecycle guard here.
 */
fun showJalralorPermissonDialog(activity: AppCompatActivity, permissionList: List<String>) {
    //请求列表过滤
    val showList = permissionList.fold(mutableListOf<String>()) { list, permission ->
        val isGranted = PermissionX.isGranted(activity, permission)
        val neverAsk = MMKV.defaultMMKV().getBoolean(permission, true)
        val shouldShowRequest =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        if (!isGranted && (neverAsk || shouldShowRequest)) {
            list.add(permission)
        }
        list
    }
    if (showList.isNotEmpty()) {
        showDmDialog(activity, JalralorPermissionTipsDialog(activity, showList))
    }
}

fun requestScanPermission(
    activity: AppCompatActivity,
    requestList: List<String>,
    callback: RequestCallback
) {
    // Delegates with a null cancel handler, so a dismissed tips dialog reports nothing beyond what
    // callback receives.
    requestScanPermission(activity, requestList, callback, null)
}

/**
 * 用于显示勋章完成提示
 */
fun showMedalFinishDialog(context: Context, basePopupView: BasePopupView) {
    val guide1Record = context.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
    guide1Record.getInt("guide1", 0)
    // asCustom only configures the popup; nothing is shown here. addAppUpdateConfig receives it
    // with the number 3, and DialogManager.show() then displays it.
    XPopup.Builder(context)
        .enableDrag(false)
        .isViewMode(true)
        .hasBlurBg(true)
        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
        .dismissOnTouchOutside(false)
        .isDestroyOnDismiss(true)
        .asCustom(basePopupView)
    addAppUpdateConfig(basePopupView, 3)
    DialogManager.getInstance().show()
}

/**
 * 显示通用dialog 无标题 内容变成Dialog
 */
fun showDmDialog(context: Context, basePopupView: BasePopupView) {
    // Bottom sheet that vibrates first, can be dragged, ignores outside touches and is destroyed
    // on dismiss.
    startVib(context)
    val isNightMode = isNightMode(context)
    XPopup.Builder(context).enableDrag(true)
        .isViewMode(isNightMode)
        .dismissOnTouchOutside(false)
        .customAnimator(BottomAnimator())
        .isDestroyOnDismiss(true).asCustom(basePopupView).show()
}


/**
 * Uses the popup's own context. The corner radius is 24 dp converted to pixels. The keyboard
 * neither moves the popup nor gets auto-focus, and both dismiss flags default to true.
 */
fun showDragDialog(
    basePopupView: BasePopupView,
    dismissOnTouchOutside: Boolean = true,
    dismissOnBackPressed: Boolean = true
) {
    val context = basePopupView.context
    startVib(context)
    val isNightMode = isNightMode(context)
    XPopup.Builder(context)
        .borderRadius(ScreenUtils.dip2px(context, 24f).toFloat())
        .enableDrag(true)
        .autoFocusEditText(false)
        .moveUpToKeyboard(false)
        .isViewMode(isNightMode)
        .dismissOnTouchOutside(dismissOnTouchOutside)
        .dismissOnBackPressed(dismissOnBackPressed)
        .customAnimator(BottomAnimator())
        .isDestroyOnDismiss(true)
        .asCustom(basePopupView)
        .show()
}

/**
 * Sets the selected-row text to mainTextColor. The overloads for CommonPickerPopup and
 * CommonPicker2Popup below do the same for those picker types.
 */
fun setCenterColor(basePopupView: TimePickerPopup) {
    basePopupView.textColorCenter = basePopupView.context.resources.getColor(R.color.mainTextColor)
}

fun setCenterColor(basePopupView: CommonPickerPopup) {
    basePopupView.textColorCenter = basePopupView.context.resources.getColor(R.color.mainTextColor)
}

fun setCenterColor(basePopupView: CommonPicker2Popup) {
    basePopupView.textColorCenter = basePopupView.context.resources.getColor(R.color.mainTextColor)
}

/**
 * Like showDragDialog, but the first edit text gets focus automatically, and outside touches
 * always dismiss.
 */
fun showFocusDialog(basePopupView: BasePopupView) {
    val context = basePopupView.context
    startVib(context)
    val isNightMode = isNightMode(context)
    XPopup.Builder(context)
        .borderRadius(ScreenUtils.dip2px(context, 24f).toFloat())
        .enableDrag(true)
        .autoFocusEditText(true)
        .moveUpToKeyboard(false)
        .isViewMode(isNightMode)
        .dismissOnTouchOutside(true)
        .customAnimator(BottomAnimator())
        .isDestroyOnDismiss(true)
        .asCustom(basePopupView)
        .show()
}

fun showDialogNoNavigationBar(basePopupView: BasePopupView) {
    val context = basePopupView.context
    startVib(context)
    isNightMode(context)
    // The navigation bar is hidden and isViewMode is fixed to false whatever the night mode is.
    XPopup.Builder(context)
        .borderRadius(ScreenUtils.dip2px(context, 24f).toFloat())
        .enableDrag(true)
        .hasNavigationBar(false)
        .autoFocusEditText(false)
        .moveUpToKeyboard(false)
        .isViewMode(false)
        .dismissOnTouchOutside(true)
        .customAnimator(BottomAnimator())
        .isDestroyOnDismiss(true)
        .asCustom(basePopupView)
        .show()
}


/**
 * 用于显示 类似空二次确认的弹窗
 */
fun showAcEmptyDialog(context: Context, basePopupView: BasePopupView) {
    // Blurred background with no animation and no drag. Neither outside touches nor back dismiss
    // it, so only the popup's own controls can close it.
    startVib(context)
    XPopup.Builder(context)
        .enableDrag(false)
        .isViewMode(false)
        .hasBlurBg(true)
        .popupAnimation(PopupAnimation.NoAnimation)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .isDestroyOnDismiss(true)
        .asCustom(basePopupView)
        .show()
}


/**
 * Returns at once unless isNeedUpdate is exactly true; null counts as no update.
 */
fun showAppUpdateDialog(appVersionResult: AppVersionResult, context: Context) {
    if (appVersionResult.isNeedUpdate != true) {
        return
    }
    val appUpdateDialog = AppUpdateDialog(context)
    appUpdateDialog.version = appVersionResult.notificationVersion ?: ""
    appUpdateDialog.updateContent = appVersionResult.notificationTextBody ?: ""
    // A forced update uses forceUpdateText as its title. Otherwise the title is
    // notificationTextTitle, which is also always the subtitle, so a non-forced dialog shows that
    // text twice. Null fields become empty strings.
    val title =
        if (appVersionResult.isForceUpdate == true) (appVersionResult.forceUpdateText
            ?: "") else (appVersionResult.notificationTextTitle ?: "")
    val subTitle = appVersionResult.notificationTextTitle ?: ""
    appUpdateDialog.updateTitle = title
    appUpdateDialog.updateSubTitle = subTitle
    Log.i("DialogShowUtils", "showAppUpdateDialog: ${appVersionResult.notificationTextBody}")
    appUpdateDialog.isForceUpdate = appVersionResult.isForceUpdate == true
    appUpdateDialog.onclickListener = object : AppUpdateDialog.onClickListener {}
    // A forced update cannot be dragged, backed out of or touched away, so only the dialog's own
    // buttons can close it.
    XPopup.Builder(context)
        .enableDrag(appVersionResult.isForceUpdate != true)
        .isViewMode(true)
        .dismissOnBackPressed(appVersionResult.isForceUpdate != true)
        .dismissOnTouchOutside(appVersionResult.isForceUpdate != true)
        .isDestroyOnDismiss(true)
        .asCustom(appUpdateDialog)
    // Displayed through addAppUpdateConfig with the number 4 and DialogManager, the same route as
    // the medal dialog, not by calling show() directly.
    addAppUpdateConfig(appUpdateDialog, 4)
    DialogManager.getInstance().show()
}
