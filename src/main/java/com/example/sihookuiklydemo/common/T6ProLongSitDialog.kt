/*
 * Shows and edits the settings for a seated-time reminder inside an adaptive dialog: a main
 * switch, a reminder duration (three presets or a custom picker), a reminder mode, a time period,
 * and a noon-break switch. Each control writes its new value into a field on `attr` and then calls
 * the matching nullable handler on `event`, so the caller gets every change as it happens. Two
 * observable flags decide whether the minute picker or the period picker is on screen. Every
 * setting below the main switch ignores input while `attr.isOpen` is false, and a translucent mask
 * covers those rows.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Text

/**
 * The dialog keeps no copy of the settings: every builder below reads the `attr` fields when it
 * runs.
 */
class T6ProLongSitDialog : AdaptiveActionDialogView<T6ProLongSitDialogAttr, T6ProLongSitDialogEvent>() {
    /**
     * Only dialog code changes these flags: a click sets one to true, and that picker's cancel or
     * confirm sets it back to false.
     */
    private var showMinutePicker by observable(false)
    private var showPeriodPicker by observable(false)

    override fun createAttr(): T6ProLongSitDialogAttr = T6ProLongSitDialogAttr()

    override fun createEvent(): T6ProLongSitDialogEvent = T6ProLongSitDialogEvent()

    override fun created() {
        super.created()
        // The title uses the same language key as the main switch label, so the two always match.
        attr.titleName = language("device_sedentary", "久坐提醒")
    }

    /**
     * Rows are added top to bottom in three groups. The mask is added after the rows it is meant
     * to cover, and the two picker dialogs come last.
     */
    override fun dialogContent(): ViewBuilder {
        // Inside the nested builder lambdas, `this` is the child view being built, so `ctx` is
        // kept to reach the dialog's own `attr`, `event` and `colors`.
        val ctx = this
        return {
            // 第一组：主开关
            reminderSwitchRow()()
            presetMinuteRow()()
            customMinuteEntry()()
            divider()()

            // 第二组：提醒时间段/方式
            reminderModeTitle()()
            reminderModeRow()()
            // Only this divider has a top margin; the others use the default of 0f, which adds no
            // margin.
            divider(20.hdp)()
            reminderPeriodRow()()
            divider()()

            // 第三组：午休免打扰
            noonBreakRow()()
            disabledMask()()

            vif({ showMinutePicker }) {
                T6ProLongSitMinutePickerDialog {
                    attr {
                        // The picker starts at the minute value currently stored in the dialog.
                        minute = ctx.attr.minute
                    }
                    event {
                        onCancel {
                            showMinutePicker = false
                            ctx.logChairAction("SedentaryCustomCancelClick")
                        }
                        onConfirmMinute { selectedMinute ->
                            showMinutePicker = false
                            // This goes through `updateMinute`, so a picked value is clamped and
                            // snapped before it is stored. The log below records the raw
                            // selection, which can differ from the stored value (47 is stored as
                            // 45).
                            updateMinute(selectedMinute)
                            ctx.logChairAction("SedentaryCustomConfirmClick", mapOf("DurationTracking" to selectedMinute.toString()))
                        }
                    }
                }
            }
            vif({ showPeriodPicker }) {
                T6ProLongSitPeriodPickerDialog {
                    attr {
                        startHour = ctx.attr.startHour
                        endHour = ctx.attr.endHour
                    }
                    event {
                        onCancel {
                            showPeriodPicker = false
                            ctx.logChairAction("RemindersTimeSlotCancelClick")
                        }
                        onConfirmPeriod { startHour, endHour ->
                            showPeriodPicker = false
                            // The hours are stored exactly as the picker returns them, with no
                            // range or order check here. A start of 22 and an end of 6 are kept as
                            // given.
                            ctx.attr.startHour = startHour
                            ctx.attr.endHour = endHour
                            // If no handler is set, the change only updates the local `attr` and
                            // the row label.
                            ctx.event.periodChangedHandler?.invoke(startHour, endHour)
                            KLog.i("T6ProLongSitDialog", "设置T6久坐提醒时段：${startHour}:00-${endHour}:00")
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the only control that works while the reminder is off, because it is the one that
     * turns it back on.
     */
    private fun reminderSwitchRow(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    margin(top = 26.hdp, left = 24.wdp, right = 24.wdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        flex(1f)
                    }
                    Text {
                        attr {
                            text(language("device_sedentary", "久坐提醒"))
                            color(ctx.colors.mainTextColor)
                            fontSize(14.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(5.hdp)
                            // The `{$}` placeholder in the translated hint is replaced with the
                            // current minute value, so 90 gives "坐立90分钟以上会推送提醒至设备".
                            text(
                                language("device_sit_prompt", "坐立{$}分钟以上会推送提醒至设备")
                                    .replace("{$}", ctx.attr.minute.toString())
                            )
                            color(ctx.colors.fg_2)
                            fontSize(12.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                }
                MySwitch {
                    attr {
                        isOn(ctx.attr.isOpen)
                    }
                    event {
                        switchOnChanged {
                            // The mask's `vif` condition and every `isOpen` check below read this
                            // same field, so it controls whether the rest of the dialog is
                            // enabled.
                            ctx.attr.isOpen = it
                            ctx.event.openChangedHandler?.invoke(it)
                            KLog.i("T6ProLongSitDialog", "切换T6久坐提醒：开启=$it")
                        }
                    }
                }
            }
        }
    }

    /**
     * There are three fixed presets: 60, 90 and 120. Each already fits the 30..300, step-5 rule,
     * so `normalizeMinute` leaves it unchanged.
     */
    private fun presetMinuteRow(): ViewBuilder = {
        View {
            attr {
                margin(top = 20.hdp, left = 20.wdp, right = 24.wdp)
                height(44.hdp)
                flexDirectionRow()
            }
            timeButton(60, true)()
            timeButton(90, false)()
            timeButton(120, false)()
        }
    }

    private fun customMinuteEntry(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(4.hdp)
                    alignSelfCenter()
                    padding(8.wdp, 8.hdp, 8.wdp, 8.hdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                event {
                    click {
                        // While the reminder is off, the click does nothing: no picker opens and
                        // nothing is logged.
                        if (ctx.attr.isOpen) {
                            showMinutePicker = true
                            ctx.logChairAction("SedentaryCustomClick")
                            KLog.i("T6ProLongSitDialog", "打开T6久坐自定义时间选择器")
                        }
                    }
                }
                Text {
                    attr {
                        // The label reads "自定义" while the stored minute is one of the presets.
                        // Otherwise it shows the custom value in the highlight color, for example
                        // "75分钟" in red.
                        text(if (isPresetMinute()) language("device_sit_time_diy", "自定义") else "${ctx.attr.minute}${language("common_minute", "分钟")}")
                        color(if (isPresetMinute()) ctx.colors.mainTextColor else ctx.colors.jalralor_red)
                        fontSize(12.wsp)
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginLeft(4.wdp)
                        text(">")
                        color(ctx.colors.fg_2)
                        fontSize(12.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun reminderModeTitle(): ViewBuilder {
        val ctx = this
        return {
            Text {
                attr {
                    margin(top = 16.hdp, left = 24.wdp)
                    text(language("device_sit_reminder_type", "提醒方式"))
                    color(ctx.colors.mainTextColor)
                    fontSize(14.wsp)
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * The mode values 0, 1 and 2 are what `modeButton` compares with `attr.remindMode` and passes
     * to `modeChangedHandler`.
     */
    private fun reminderModeRow(): ViewBuilder = {
        View {
            attr {
                margin(top = 8.hdp, left = 20.wdp, right = 24.wdp)
                height(44.hdp)
                flexDirectionRow()
            }
            modeButton(0, language("device_sit_time_vibrate", "震动"), true)()
            modeButton(1, language("device_sit_dialog_waist", "腰部按摩"), false)()
            modeButton(2, language("device_sit_dialog_shoulder", "腰肩按摩"), false)()
        }
    }

    private fun reminderPeriodRow(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    margin(left = 24.wdp, right = 24.wdp)
                    height(56.hdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                // The whole row is the click target, not just the time text on the right.
                event {
                    click {
                        if (ctx.attr.isOpen) {
                            showPeriodPicker = true
                            ctx.logChairAction("RemindersTimeSlotClick")
                            KLog.i("T6ProLongSitDialog", "打开T6久坐提醒时段选择器")
                        }
                    }
                }
                Text {
                    attr {
                        text(language("device_sedentary_period", "提醒时间段"))
                        color(ctx.colors.mainTextColor)
                        fontSize(14.wsp)
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        flex(1f)
                    }
                }
                Text {
                    attr {
                        // Each hour is zero-padded, so a start of 9 and an end of 18 show as
                        // "09:00-18:00".
                        text("${formatHour(ctx.attr.startHour)}-${formatHour(ctx.attr.endHour)}")
                        color(ctx.colors.fg_2)
                        fontSize(12.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun noonBreakRow(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    margin(top = 18.hdp, left = 24.wdp, right = 24.wdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        flex(1f)
                    }
                    Text {
                        attr {
                            text(language("device_sedentary_noon_break", "午休免打扰"))
                            color(ctx.colors.mainTextColor)
                            fontSize(14.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(3.hdp)
                            text(language("device_sedentary_noon_break_tips", "12:00-14:00不要打扰我"))
                            color(ctx.colors.fg_2)
                            fontSize(12.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                }
                MySwitch {
                    attr {
                        isOn(ctx.attr.noonBreakOpen)
                    }
                    event {
                        switchOnChanged {
                            // While the main switch is off, the new value is dropped:
                            // `noonBreakOpen` and the handler are left untouched.
                            if (!ctx.attr.isOpen) return@switchOnChanged
                            ctx.attr.noonBreakOpen = it
                            ctx.event.noonBreakChangedHandler?.invoke(it)
                            KLog.i("T6ProLongSitDialog", "切换T6午休免打扰：开启=$it")
                        }
                    }
                }
            }
        }
    }

    // 主开关关闭时，半透明遮罩盖住开关行以下的设置项
    private fun disabledMask(): ViewBuilder {
        val ctx = this
        return {
            vif({ !ctx.attr.isOpen }) {
                View {
                    attr {
                        // The fixed 116.hdp offset is what leaves the switch row uncovered. If
                        // that row's margins or text sizes change, this number must change too.
                        // The mask fades the rows below with 0.6 opacity of the background color,
                        // while the `isOpen` checks in each handler are what ignore input.
                        absolutePosition(116.hdp, 0f, 0f, 0f)
                        backgroundColor(ctx.colors.background)
                        opacity(0.6f)
                    }
                }
            }
        }
    }

    /**
     * A button is highlighted only when `attr.minute` equals its value exactly. When selected, it
     * gets a red border and fill with background-colored text; otherwise a grey border on the
     * background color.
     */
    private fun timeButton(value: Int, isFirst: Boolean): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flex(1f)
                    // Only the first button in a row has no left margin, which keeps a 16.wdp gap
                    // between neighbours.
                    if (!isFirst) marginLeft(16.wdp)
                    borderRadius(6.wdp)
                    border(Border(1f, BorderStyle.SOLID, if (ctx.attr.minute == value) ctx.colors.jalralor_red else ctx.colors.grey_1))
                    backgroundColor(if (ctx.attr.minute == value) ctx.colors.jalralor_red else ctx.colors.background)
                    allCenter()
                }
                event {
                    click {
                        if (ctx.attr.isOpen) {
                            // Presets go through the same `updateMinute` path as the custom
                            // picker, so the handler and log are the same for both.
                            updateMinute(value)
                        }
                    }
                }
                Text {
                    attr {
                        text("$value${language("common_minute", "分钟")}")
                        color(if (ctx.attr.minute == value) ctx.colors.background else ctx.colors.mainTextColor)
                        fontSize(12.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * This works like `timeButton`, but compares with `attr.remindMode`. The mode is stored and
     * reported directly, with no normalizing.
     */
    private fun modeButton(mode: Int, label: String, isFirst: Boolean): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flex(1f)
                    if (!isFirst) marginLeft(16.wdp)
                    borderRadius(6.wdp)
                    border(Border(1f, BorderStyle.SOLID, if (ctx.attr.remindMode == mode) ctx.colors.jalralor_red else ctx.colors.grey_1))
                    backgroundColor(if (ctx.attr.remindMode == mode) ctx.colors.jalralor_red else ctx.colors.background)
                    allCenter()
                }
                event {
                    click {
                        if (ctx.attr.isOpen) {
                            // The stored mode changes right away. There is no confirm step as the
                            // pickers have.
                            ctx.attr.remindMode = mode
                            ctx.event.modeChangedHandler?.invoke(mode)
                            KLog.i("T6ProLongSitDialog", "切换T6久坐提醒方式：方式=$mode")
                        }
                    }
                }
                Text {
                    attr {
                        text(label)
                        color(if (ctx.attr.remindMode == mode) ctx.colors.background else ctx.colors.mainTextColor)
                        fontSize(12.wsp)
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * This draws a 0.5-unit hairline in `grey_1`, inset 24.wdp on each side.
     */
    private fun divider(marginTop: Float = 0f): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    if (marginTop > 0f) marginTop(marginTop)
                    margin(left = 24.wdp, right = 24.wdp)
                    height(0.5f)
                    backgroundColor(ctx.colors.grey_1)
                }
            }
        }
    }

    /**
     * Both the preset buttons and the minute picker set the duration here. The value is normalized
     * first, and the handler gets the stored value, not the raw input.
     */
    private fun updateMinute(value: Int) {
        attr.minute = normalizeMinute(value)
        event.minuteChangedHandler?.invoke(attr.minute)
        KLog.i("T6ProLongSitDialog", "设置T6久坐提醒时长：${attr.minute} 分钟")
    }

    // 限制在 30..300 分钟，并按 5 分钟向下取整
    private fun normalizeMinute(value: Int): Int {
        val clamped = value.coerceIn(30, 300)
        // The value is counted in 5-minute steps from 30, and integer division drops the
        // remainder. For example, 47 becomes 30 + (17/5)*5 = 45, 299 becomes 30 + 53*5 = 295, 10
        // becomes 30, and 500 becomes 300.
        return 30 + ((clamped - 30) / 5) * 5
    }

    /**
     * This decides whether the custom entry shows the "自定义" label or the custom value highlighted.
     * The list must match the presets shown in `presetMinuteRow`.
     */
    private fun isPresetMinute(): Boolean {
        return attr.minute == 60 || attr.minute == 90 || attr.minute == 120
    }

    private fun formatHour(hour: Int): String {
        // A one-digit hour gains a leading zero (7 becomes "07:00"). Longer numbers are not cut,
        // so 100 becomes "100:00".
        return hour.toString().padStart(2, '0') + ":00"
    }

    private fun language(key: String, fallback: String): String {
        // This needs the hosting pager to be a `BasePager`; if it is not, the cast throws
        // `ClassCastException`. The fallback text is passed through to `getLanguage`.
        return (pager as BasePager).getLanguage(key, fallback)
    }
}
