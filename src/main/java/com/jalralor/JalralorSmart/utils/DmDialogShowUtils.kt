/*
 * Builds, styles and shows the app's device-settings popups on top of the XPopup library. These
 * include wheel pickers whose option lists are generated here from fixed ranges, toggle dialogs
 * bound to a device address, a device-update dialog and a loading view. Each picker builder fills
 * its lists, turns the caller's current value into a start position, styles the wheel and attaches
 * the caller's listeners. Only then does it hand the popup to showDragDialog, so all setup happens
 * before display. Toggle dialogs get macAddress and go through showDmDialog, and some overloads
 * also register a dismiss block that forwards a nullable enable flag to a caller callback. Text
 * comes from getShowText, with built-in Chinese fallbacks wherever that returns null.
 */
package com.jalralor.JalralorSmart.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopupext.listener.CommonPicker2Listener
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.lxj.xpopupext.popup.SedentaryTimePickerPopup
import com.lxj.xpopupext.popup.JalralorDragBottomPopup
import com.jalralor.JalralorSmart.dmDialog.DeviceUpdateDialog
import com.jalralor.JalralorSmart.dmDialog.DmAirDialog
import com.jalralor.JalralorSmart.dmDialog.DmBlnDialog
import com.jalralor.JalralorSmart.dmDialog.DmLockTimeDialog
import com.jalralor.JalralorSmart.dmDialog.DmMassageTimeDialog
import com.jalralor.JalralorSmart.dmDialog.DmScreenLightDialog
import com.jalralor.JalralorSmart.dmDialog.DmVoiceCtrlDialog
import com.jalralor.JalralorSmart.dmDialog.DmsShoudlerDialog
import com.jalralor.JalralorSmart.dmDialog.DmsSitReminderDialog
import com.jalralor.JalralorSmart.dmDialog.LowbatteryDialog
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.common.R.color
import com.jalralor.equipment.R.string



/**
 * Opens a two-wheel picker for a start hour and an end hour. setTime must contain a '-', because
 * the split result is read at index 1 and a string without one throws an index error. For
 * "08:00-12:00" the wheels are positioned from "08:00" and "12:00".
 */
@SuppressLint("SimpleDateFormat")
fun showSedTimePicker(
    context: Context,
    setTime: String,
    onDialogDismissListener: JalralorDragBottomPopup.onDialogDismissListener,
    listener: CommonPicker2Listener,
    cancelListener: SedentaryTimePickerPopup.CommonPickerCancelListener,
) {
    val basePopupView = SedentaryTimePickerPopup(context)
    // The height is fixed at 494, passed through ScreenUtils.dip2px, unlike the later overloads
    // that take it from the caller.
    basePopupView.diyHeight = ScreenUtils.dip2px(context, 494f)
    basePopupView.dialogDismissListener = onDialogDismissListener
    val options1Items: ArrayList<String> = ArrayList()
    val options2Items: ArrayList<String> = ArrayList()
    // The start wheel gets 24 entries, "00:00" through "23:00". The %02d format pads single
    // digits, so 5 becomes "05".
    for (i in 0..23) {
        val timeStr = String.format("%02d", i)
        var currentTime = ""
        currentTime = "$timeStr:00"
        options1Items.add(currentTime)
    }
    // The end wheel runs from "01:00" to "24:00", one hour later than the start wheel. An end of
    // "24:00" can be chosen but "00:00" cannot, and end position p stands for hour p+1.
    for (i in 1..24) {
        val timeStr = String.format("%02d", i)
        var currentTime = ""
        currentTime = "$timeStr:00"
        options2Items.add(currentTime)
    }
    val startTimeStr = setTime.split("-")
    val startStr = startTimeStr[0]
    val endStr = startTimeStr[1]
    // getCurrentItem turns each half of setTime into a wheel position. The second arguments,
    // "00:00" and "01:00", are the first entries of their respective lists.
    val startPos = getCurrentItem(startStr, "00:00", options1Items)
    val endPos = getCurrentItem(endStr, "01:00", options2Items)
    basePopupView.setPickerData(options1Items, options2Items)
        .setCurrentItem(startPos, endPos) //初始化时显示的数据
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3.toFloat())
    // The centre colour is set inline here because setCenterColor accepts only a
    // DmDialogPickerPopup, and this popup is a SedentaryTimePickerPopup.
    basePopupView.textColorCenter = context.resources.getColor(color.mainTextColor)
    // A colour int of 0 is fully transparent ARGB, so the divider lines draw invisibly.
    basePopupView.dividerColor = 0
    basePopupView.title = getShowText("device_sedentary_period", context)
    basePopupView.setCommonPickerListener(listener)
    basePopupView.setPickerCancelListener(cancelListener)
    showDragDialog(basePopupView)
}

/**
 * 设备更新弹框 相当消息弹窗
 */
@SuppressLint("ObjectAnimatorUsage")
fun showDeviceUpdateDialog(
    appVersionResult: AppVersionResult,
    lastVersion: String?,
    sn: String,
    bindDeviceResultBean: BindDeviceResultBean,
    context: Context
): DeviceUpdateDialog {
    // The dialog's fields are filled before XPopup receives it. eqId is copied out of the binding
    // result, which is also stored whole.
    val deviceUpdateDialog = DeviceUpdateDialog(context)
    deviceUpdateDialog.appVersionResult = appVersionResult
    deviceUpdateDialog.lastVersion = lastVersion
    deviceUpdateDialog.deviceSn = sn
    deviceUpdateDialog.eqId = bindDeviceResultBean!!.equipmentId
    deviceUpdateDialog.bindDeviceResultBean = bindDeviceResultBean
    deviceUpdateDialog.onclickListener = object : DeviceUpdateDialog.onClickListener {
    }

    // Drag, back-press dismissal and outside-touch dismissal stay enabled unless isForceUpdate is
    // exactly true. A null or false value leaves the dialog dismissible.
    val popupView = XPopup.Builder(context)
        .enableDrag(false)
        .isViewMode(true)
        .enableDrag(appVersionResult.isForceUpdate != true)
        .dismissOnBackPressed(appVersionResult.isForceUpdate != true)
        .dismissOnTouchOutside(appVersionResult.isForceUpdate != true)
        .isDestroyOnDismiss(true)
        .asCustom(deviceUpdateDialog)
        .show()
    // startVib runs after the popup has been shown.
    startVib(context)
    popupView.show()
    // The dialog object is returned rather than the popup view, so callers can reach its fields
    // after display.
    return deviceUpdateDialog
}

/**
 * Shows a loading popup with msg that neither the back key nor an outside touch closes, so the
 * caller must dismiss it itself.
 */
fun getLoadingViewNotCancel(context: Context, msg: String): LoadingPopupView {
    val loadingPopupView = XPopup.Builder(context)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .dismissOnBackPressed(false)
        .isLightStatusBar(true)
        .hasNavigationBar(false)
        .hasShadowBg(false)
        .asLoading(msg)
        .show()
    // show() is typed as BasePopupView, so the result is cast back to the LoadingPopupView that
    // asLoading created.
    return loadingPopupView as LoadingPopupView
}

/**
 *  局部下拉弹框
 */
fun showDmAirDialog(
    context: Context,
    macAddress: String,
    textView: TextView,
    method: (enable: Boolean, textView: TextView) -> Unit
) {
    // This overload reports the outcome to the caller by registering a block with dismissWith.
    // When the block runs, it calls method with airEnable and the given TextView, but only if
    // airEnable is non-null.
    val settingsDialog = DmAirDialog(context)
    settingsDialog.dismissWith {
        settingsDialog.airEnable?.let { method.invoke(it, textView) }
    }
    settingsDialog.macAddress = macAddress
    showDmDialog(context, settingsDialog)

}

/**
 * This overload has no callback: no dismiss block is registered, and only the address is set
 * before showing.
 */
fun showDmAirDialog(
    context: Context,
    macAddress: String
) {

    val settingsDialog = DmAirDialog(context)
    settingsDialog.macAddress = macAddress
    showDmDialog(context, settingsDialog)

}

/**
 *  局部下拉弹框
 */
fun showDmShoudlerDialog(
    context: Context,
    macAddress: String
) {
    //按摩部位
    val settingsDialog = DmsShoudlerDialog(context)
    // The massage-area dialog only needs the device address before it goes through showDmDialog.
    settingsDialog.macAddress = macAddress
    showDmDialog(context, settingsDialog)

}


/**
 *  久坐弹框
 */
fun showDmSitReminderDialog(
    context: Context,
    macAddress: String,
    textView: TextView,
    method: (enable: Boolean, textView: TextView) -> Unit
) {
    // Works like the air dialog with a callback, except that the forwarded flag is sitEnable.
    val settingsDialog = DmsSitReminderDialog(context)
    settingsDialog.macAddress = macAddress
    settingsDialog.dismissWith {
        settingsDialog.sitEnable?.let { method.invoke(it, textView) }
    }
    showDmDialog(context, settingsDialog)

}

/**
 *  局部下拉弹框
 */
fun showDmSitReminderDialog(
    context: Context,
    macAddress: String
) {
    // This overload has no callback, so nothing is forwarded when the dialog closes.
    val settingsDialog = DmsSitReminderDialog(context)
    settingsDialog.macAddress = macAddress

    showDmDialog(context, settingsDialog)

}


fun showDmBlnDialog(
    context: Context,
    bindResult: BindDeviceResultBean?,
    method: (enable: Boolean) -> Unit
) {
    // bindResult is typed nullable, but the next lines need it and its spu to be non-null.
    // macAddress is read with a safe call, while the !! on spu throws NullPointerException if
    // either value is null.
    val settingsDialog = DmBlnDialog(context)
    settingsDialog.macAddress = bindResult?.macAddress
    settingsDialog.equipmentType = bindResult!!.spu!!
    settingsDialog.dismissWith {
        // Only the flag is forwarded here, with no TextView, and a null sitEnable skips the
        // callback.
        settingsDialog.sitEnable?.let { method.invoke(it) }
    }
    showDmDialog(context, settingsDialog)

}


fun showVoiceCtrlDialog(
    context: Context,
    macAddress: String
) {
    // The voice, screen-light and low-battery dialogs follow the same pattern: construct, set the
    // address where needed, then showDmDialog.
    val settingsDialog = DmVoiceCtrlDialog(context)
    settingsDialog.macAddress = macAddress
    showDmDialog(context, settingsDialog)

}

fun showScreenLightDialog(
    context: Context,
    macAddress: String
) {
    val settingsDialog = DmScreenLightDialog(context)
    settingsDialog.macAddress = macAddress
    showDmDialog(context, settingsDialog)

}

fun showLowBatteryDialog(
    context: Context
) {
    val settingsDialog = LowbatteryDialog(context)

    showDmDialog(context, settingsDialog)

}

/**
 * 锁屏时间
 */
fun getLockTimeList(context: Context): ArrayList<String> {
    // Returns six labels in a fixed order: 15, 30 and 60 seconds, then 2, 5 and 10 minutes.
    // Callers index into this list by position.
    val timeList:ArrayList<String> = ArrayList()
    // If getShowText returns null, the unit falls back to a built-in string, so each label is a
    // number followed by its unit.
    val titleSecond = getShowText("common_second",context) ?: "秒"
    val titleMinute = getShowText("common_minute",context) ?: "分钟"
    val lockTime = arrayOf(
        "15$titleSecond",
        "30$titleSecond",
        "60$titleSecond",
        "2$titleMinute",
        "5$titleMinute",
        "10$titleMinute"
    )
    // The array is copied into an ArrayList in the same order, which keeps the positions stable
    // for lockTimePos.
    for (i in lockTime.indices){
        timeList.add(lockTime[i])
    }
    return timeList
}

/**
 * lockTimePos selects the start position in getLockTimeList. For example, 0 shows the 15-second
 * entry and 3 shows the 2-minute entry.
 */
fun showLockTimePicker(
    context: Context,
    lockTimePos: Int,
    macAddress: String,
    pickerListener: CommonPickerListener
) {
    //屏幕锁定时间
    val settingsDialog = DmLockTimeDialog(context)
    settingsDialog.confirmString = getConfirmText(context)
    settingsDialog.cancelString = getCancelText(context)
    settingsDialog.macAddress = macAddress
    val lockTimeList = getLockTimeList(context)
    // Uses the app string resource when getShowText returns null.
    val timeTitle  = getShowText("device_lock_screen_time",context) ?: context.getString(string.tool_lockTime)
    settingsDialog.setPickerData(lockTimeList)
        .setCurrentItem(lockTimePos) //初始化时显示的数据
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3.toFloat())
        .setTitle(timeTitle)
        .setFillCenterDividerType()
    // The lock-time dialog is passed to setCenterColor, so it must be a DmDialogPickerPopup.
    setCenterColor(settingsDialog)
    settingsDialog.dividerColor = 0
    settingsDialog.setCommonPickerListener(pickerListener)
    showDragDialog(settingsDialog)
}

/**
 * 座椅通风时长设置
 */
@SuppressLint("SimpleDateFormat")
fun showAirTimePicker(
    context: Context,
    massageTime: Int,
    onDialogDismissListener: JalralorDragBottomPopup.onDialogDismissListener,
    macAddress: String,
    pickerListener: CommonPickerListener
) {
    // The ventilation-time picker reuses DmMassageTimeDialog but has its own range and title.
    val basePopupView = DmMassageTimeDialog(context)
    basePopupView.dialogDismissListener = onDialogDismissListener
    basePopupView.macAddress = macAddress
    val options1Items: ArrayList<String> = ArrayList()
    // Minute values run from 10 to 90, giving 81 entries, with index i holding i+10.
    for (i in 10..90) {
        options1Items.add(i.toString())
    }

    // massageTime is matched as text. A value outside 10–90, such as 5 or 120, is not found and
    // falls back to index 5, which shows "15".
    var index = options1Items.indexOf(massageTime.toString())
    if (index == -1) {
        index = 5
    }
    basePopupView.setPickerData(options1Items)
            .setCurrentItem(index) //初始化时显示的数据
            .isCyclic(false)
            .isCenterLabel(true)
            .setLineSpace(3.toFloat())
            .setTitle(getShowText("device_air_time",context) ?: "座椅通风时长")
        .setLabel(getShowText("common_minute",context) ?: "分钟")
        .setFillCenterDividerType()
    setCenterColor(basePopupView)
    basePopupView.dividerColor = 0
    basePopupView.setCommonPickerListener(pickerListener)
    showDragDialog(basePopupView)
}


/**
 * 按摩时长设置
 */
@SuppressLint("SimpleDateFormat")
fun showMassageTimePicker(
    context: Context,
    massageTime: Int,
    macAddress: String,
    pickerListener: CommonPickerListener
) {
    // Unlike the air picker, this one sets the confirm and cancel texts and takes no dismiss
    // listener.
    val settingsDialog = DmMassageTimeDialog(context)
    settingsDialog.macAddress = macAddress
    val options1Items: ArrayList<String> = ArrayList()
    // The massage range is narrower, 10 to 30 minutes (21 entries), so an incoming 45 falls back
    // to index 5, which is "15".
    for (i in 10..30) {
        options1Items.add(i.toString())
    }
    var index = options1Items.indexOf(massageTime.toString())
    if (index == -1) {
        index = 5
    }
    settingsDialog.confirmString = getConfirmText(context)
    settingsDialog.cancelString = getCancelText(context)
    settingsDialog.setPickerData(options1Items)
            .setCurrentItem(index) //初始化时显示的数据
            .isCyclic(false)
            .isCenterLabel(true)
            .setLineSpace(3.toFloat())
            .setTitle(getShowText("device_massage_time",context) ?: "设置按摩时长")
        .setLabel(getShowText("common_minute",context) ?: "分钟")
        .setFillCenterDividerType()
    setCenterColor(settingsDialog)
    settingsDialog.dividerColor = 0
    settingsDialog.setCommonPickerListener(pickerListener)
    showDragDialog(settingsDialog)
}


/**
 * DiyHeight
 * 久坐时长设定
 */
@SuppressLint("SimpleDateFormat")
fun showSitTimeDiyPicker(
    context: Context,
    userHeight: String,
    dialogDismissListener: JalralorDragBottomPopup.onDialogDismissListener?,
    onCancelListener: DmDialogPickerPopup.DmDialogCancelListener,
    pickerListener: CommonPickerListener
) {
    // Builds the sitting-reminder duration picker with a fixed 494 height.
    val basePopupView = DmDialogPickerPopup(context)
    basePopupView.diyHeight = ScreenUtils.dip2px(context, 494f)
    basePopupView.dialogDismissListener = dialogDismissListener
    val options1Items: ArrayList<String> = ArrayList()

    // Values step by 5 from 30, so i=0 gives "30" and i=54 gives "300": 55 entries in total.
    for (i in 0..54) {
        options1Items.add((i * 5 + 30).toString())
    }

    // userHeight is the current reminder value as text, and getCurrentItem turns it into a wheel
    // position.
    val pos = getCurrentItem(userHeight, "15", options1Items)

    basePopupView.setPickerData(options1Items)
        .setCurrentItem(pos) //初始化时显示的数据
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3.toFloat())
        .setTitle(getShowText("device_sit_reminder_time",context) ?: "久坐提醒时间")
        .setFillCenterDividerType()
        .setLabel(getShowText("common_minute",context) ?: "分钟")
    setCenterColor(basePopupView)
    basePopupView.dividerColor = 0
    basePopupView.setCommonPickerListener(pickerListener)
    basePopupView.setCancelListener(onCancelListener)
    showDragDialog(basePopupView)
}


/**
 * DiyHeight 按摩时长/热敷时长设定
 * type 0:按摩时长 1：热敷时长
 */
@SuppressLint("SimpleDateFormat")
fun showSitTimeDiyPicker(
    context: Context,
    userHeight: String,
    type: Int,
    dialogDismissListener: JalralorDragBottomPopup.onDialogDismissListener?,
    onCancelListener: DmDialogPickerPopup.DmDialogCancelListener,
    pickerListener: CommonPickerListener,
    diyHeight: Int
) {
    // Covers both massage time and heat time. Only type 0 gives massage, and every other value
    // takes the heat branch.
    val basePopupView = DmDialogPickerPopup(context)

    val title = if (type == 0) {
        getShowText("device_massage_time",context) ?: "按摩时长"
    } else {
        getShowText("device_c300i_hot_compress_time",context)
                ?: "热敷时长"
    }
    // The height comes from the caller in dp units instead of the fixed 494.
    basePopupView.diyHeight = ScreenUtils.dip2px(context, diyHeight.toFloat())
    basePopupView.dialogDismissListener = dialogDismissListener
    val options1Items: ArrayList<String> = ArrayList()

    // Type 0 yields 21 entries from "10" to "30", and any other type yields 11 entries from "10"
    // to "20". Each entry is i+10.
    val throughTo = if (type == 0) {
        20
    } else {
        10
    }
    for (i in 0..throughTo) {
        options1Items.add((i + 10).toString())
    }
    val pos = getCurrentItem(userHeight, "15", options1Items)
    basePopupView.setPickerData(options1Items)
        .setCurrentItem(pos) //初始化时显示的数据
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3.toFloat())
        .setTitle(title)
        .setFillCenterDividerType()
        .setLabel(getShowText("common_minute",context) ?: "分钟")
    setCenterColor(basePopupView)
    basePopupView.dividerColor = 0
    basePopupView.setCommonPickerListener(pickerListener)
    basePopupView.setCancelListener(onCancelListener)
    // The button texts are set on the popup after the listeners and before it is shown.
    basePopupView.cancelString = getCancelText(context) //取消按钮文字
    basePopupView.confirmString = getConfirmText(context) //确定按钮文字
    showDragDialog(basePopupView)
}


/**
 * DiyHeight
 * 久坐时长设定
 */
@SuppressLint("SimpleDateFormat")
fun showSitTimeDiyPicker(
    context: Context,
    userHeight: String,
    dialogDismissListener: JalralorDragBottomPopup.onDialogDismissListener?,
    onCancelListener: DmDialogPickerPopup.DmDialogCancelListener,
    pickerListener: CommonPickerListener,
    diyHeight: Int
) {
    // Uses the same 30–300 range as the first sitting overload, but takes the height from the
    // caller and also sets the button texts.
    val basePopupView = DmDialogPickerPopup(context)
    basePopupView.diyHeight = ScreenUtils.dip2px(context, diyHeight.toFloat())
    basePopupView.dialogDismissListener = dialogDismissListener
    val options1Items: ArrayList<String> = ArrayList()

    // i*5+30 for i in 0..54 gives "30", "35" … "300".
    for (i in 0..54) {
        options1Items.add((i * 5 + 30).toString())
    }
    val pos = getCurrentItem(userHeight, "15", options1Items)

    basePopupView.setPickerData(options1Items)
        .setCurrentItem(pos) //初始化时显示的数据
        .isCyclic(false)
        .isCenterLabel(true)
        .setLineSpace(3.toFloat())
        .setTitle(getShowText("device_sit_reminder_time",context) ?: "久坐提醒时间")
        .setFillCenterDividerType()
        .setLabel(getShowText("common_minute",context) ?: "分钟")
    setCenterColor(basePopupView)
    basePopupView.dividerColor = 0
    basePopupView.setCommonPickerListener(pickerListener)
    basePopupView.setCancelListener(onCancelListener)
    basePopupView.cancelString = getCancelText(context)
    basePopupView.confirmString = getConfirmText(context)
    showDragDialog(basePopupView)
}

/**
 * Reads mainTextColor through the popup's own context, so this works without a separate Context
 * argument. Shared by every DmDialogPickerPopup-based picker here.
 */
fun setCenterColor(basePopupView: DmDialogPickerPopup){
    basePopupView.textColorCenter = basePopupView.context.resources.getColor(color.mainTextColor)
}
