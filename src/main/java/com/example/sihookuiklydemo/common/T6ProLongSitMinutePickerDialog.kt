/*
 * Shows a picker for a long-sit reminder interval from 30 to 300 minutes in 5-minute steps.
 * created() fills the option list and normalizes the incoming attr.minute into selectedMinute.
 * dialogContent() turns selectedMinute into the picker's starting index, then builds the scroll
 * picker and the cancel and confirm buttons. Each drag end writes the picked number back to
 * attr.minute, and confirm hands attr.minute, normalized again, to the event's confirm handler.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.View

internal class T6ProLongSitMinutePickerDialog : AdaptiveActionDialogView<T6ProLongSitMinutePickerDialogAttr, T6ProLongSitMinutePickerDialogEvent>() {

    /**
     * Filled once in created() with 55 labels, "30" through "300", which the picker shows and
     * returns on drag end.
     */
    private val minuteList = arrayListOf<String>()
    /**
     * Overwritten in created() from attr, so the 60 default never reaches the picker; it is read
     * only to compute the starting index.
     */
    private var selectedMinute: Int by observable(60)

    override fun createAttr(): T6ProLongSitMinutePickerDialogAttr = T6ProLongSitMinutePickerDialogAttr()

    override fun createEvent(): T6ProLongSitMinutePickerDialogEvent = T6ProLongSitMinutePickerDialogEvent()

    override fun created() {
        super.created()
        (attr as T6ProLongSitMinutePickerDialogAttr).titleName = language("device_sit_reminder_time", "久坐提醒时间")
        var minute = 30
        // The inclusive bounds and the step must stay in line with normalizeMinute and the index
        // formula in dialogContent(), or the start index points at the wrong label.
        while (minute <= 300) {
            minuteList.add(minute.toString())
            minute += 5
        }
        // For example, 47 becomes 45, 10 becomes 30 and 500 becomes 300.
        selectedMinute = normalizeMinute((attr as T6ProLongSitMinutePickerDialogAttr).minute)
    }

    override fun dialogContent(): ViewBuilder {
        // Index of the selected minute within the 5-minute step list
        val currentSelectedIndexState = ((selectedMinute - 30) / 5).coerceIn(0, maxOf(0, minuteList.lastIndex))
        return {
            View {
                attr {
                    marginTop(getHdp(12))
                    flexDirectionRow()
                    alignSelfCenter()
                }
                MyScrollPicker(minuteList, currentSelectedIndexState) {
                    attr {
                        itemWidth = getWdp(70)
                        itemHeight = getHdp(40)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        itemTextColorCenter = colors.mainTextColor
                        itemTextColor = colors.fg_2
                        this.showLabel = true
                        labelText = language("common_minute", "分钟")
                        labelFontSize = getWsp(15)
                        itemFontSize = getWsp(15)
                        itemFontSizeCenter = getWsp(23)
                        showDefaultValueImmediately = true
                        alignSelfCenter()
                    }
                    event {
                        dragEndEvent { value, _ ->
                            value.toIntOrNull()?.let {
                                (this@T6ProLongSitMinutePickerDialog.attr as T6ProLongSitMinutePickerDialogAttr).minute = it
                            }
                        }
                    }
                }
            }

            // Confirm reports attr.minute normalized, which each drag end overwrites. If a handler is null,
            // that button does nothing.
            actionButtons(
                adaptiveDialogWidth(),
                {
                    (this@T6ProLongSitMinutePickerDialog.event as T6ProLongSitMinutePickerDialogEvent).cancelClickHandler?.invoke()
                },
                {
                    (this@T6ProLongSitMinutePickerDialog.event as T6ProLongSitMinutePickerDialogEvent).confirmMinuteHandler?.invoke(
                        normalizeMinute((this@T6ProLongSitMinutePickerDialog.attr as T6ProLongSitMinutePickerDialogAttr).minute)
                    )
                }
            )()
        }
    }

    // Clamps to 30..300 and snaps down to a 5-minute step
    private fun normalizeMinute(minute: Int): Int {
        // For example, 47 gives (17 / 5) * 5 + 30 = 45.
        return ((minute.coerceIn(30, 300) - 30) / 5) * 5 + 30
    }

    private fun language(key: String, fallback: String): String {
        // The cast throws if the pager is not a BasePager.
        return (pager as BasePager).let { it.getLanguage(key, fallback) }
    }
}
