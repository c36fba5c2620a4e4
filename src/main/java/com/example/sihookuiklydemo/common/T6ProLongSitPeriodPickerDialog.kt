/*
 * Shows a dialog with two whole-hour scroll pickers, start on the left and end on the right, and
 * hands the pair to the confirm handler only when end is strictly later than start. created()
 * builds the 24 hour labels and seeds both selections from the attributes, clamped to 0..23. Each
 * picker's drag-end writes its own observable selection, which the confirm check then reads. A
 * rejected confirm sets toastMsg and showMsgDialog, and messageView watches these to show a toast
 * overlay until it is dismissed.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * T6 久坐时间段选择弹窗。
 *
 * 左侧为开始小时，右侧为结束小时。
 */
internal class T6ProLongSitPeriodPickerDialog :
    AdaptiveActionDialogView<T6ProLongSitPeriodPickerDialogAttr, T6ProLongSitPeriodPickerDialogEvent>() {
    /**
     * Both selections are overwritten in created() from the attributes, so these defaults never
     * reach the screen. After that, only the matching picker's drag-end callback changes them.
     */
    private var selectedStartHour: Int by observable(ObservableThreadSafetyMode.NONE, 8)
    private var selectedEndHour: Int by observable(ObservableThreadSafetyMode.NONE, 22)

    /**
     * Validation message state. showToast sets both values, messageView reads them, and dismissing
     * the toast clears only the flag.
     */
    private var toastMsg: String by observable(ObservableThreadSafetyMode.NONE, "")
    private var showMsgDialog: Boolean by observable(ObservableThreadSafetyMode.NONE, false)

    /**
     * Index i holds the label for hour i. Because of this, a picker index and an hour are the same
     * number in both directions.
     */
    private val hourList = mutableListOf<String>()

    override fun createAttr(): T6ProLongSitPeriodPickerDialogAttr = T6ProLongSitPeriodPickerDialogAttr()

    override fun createEvent(): T6ProLongSitPeriodPickerDialogEvent = T6ProLongSitPeriodPickerDialogEvent()

    override fun created() {
        super.created()

        // Replaces the fixed title that the attribute class sets in its init block with the
        // localized text.
        attr.titleName = language("device_sedentary_period", "提醒时间段")

        // padStart gives two-digit labels, for example 7 becomes "07:00" and 23 becomes "23:00".
        for (i in 0 until 24) {
            hourList.add("${i.toString().padStart(2, '0')}:00")
        }

        // Out-of-range inputs are pulled to the nearest edge, for example 30 becomes 23 and -1
        // becomes 0. Start and end order is not checked here; only confirm checks it.
        selectedStartHour = attr.startHour.coerceIn(0, 23)
        selectedEndHour = attr.endHour.coerceIn(0, 23)
    }

    override fun dialogContent(): ViewBuilder = {
        View {
            attr {
                marginTop(getHdp(12))
                flexDirectionRow()
                justifyContentCenter()
                alignItemsCenter()
            }

            // Each hourPicker call returns a builder, and the trailing () runs it inside this row.
            hourPicker(selectedStartHour) { selectedStartHour = it }()
            Text {
                attr {
                    text("-")
                    color(colors.mainTextColor)
                    fontSize(getWsp(18))
                    margin(left = getWdp(10), right = getWdp(10))
                    useDpFontSizeDim(true)
                }
            }
            hourPicker(selectedEndHour) { selectedEndHour = it }()
        }

        actionButtons(
            spaceLine = adaptiveDialogWidth(),
            onCancel = { event.cancelClickHandler?.invoke() },
            onConfirm = {
                if (selectedEndHour <= selectedStartHour) {
                    // Equal hours are rejected as well. Start 8 with end 8 shows the toast, while
                    // start 8 with end 9 reaches the handler.
                    showToast(
                        language(
                            "device_sedentary_period_invalid",
                            "结束时间不能早于或等于开始时间"
                        )
                    )
                } else {
                    // The handler gets (start, end) as hours in 0..23. If no handler is
                    // registered, confirm does nothing here.
                    event.confirmPeriodHandler?.invoke(selectedStartHour, selectedEndHour)
                }
            }
        )()
        messageView()()
    }

    /**
     * The initial index is clamped again, so a caller value outside 0..23 cannot point past
     * hourList.
     */
    private fun hourPicker(
        currentHour: Int,
        onHourChange: (Int) -> Unit
    ): ViewBuilder = {
        MyScrollPicker(hourList, currentHour.coerceIn(0, 23)) {
            attr {
                itemWidth = getWdp(120)
                itemHeight = getHdp(40)
                countPerScreen = 5
                itemBackGroundColor = Color.TRANSPARENT
                itemTextColorCenter = colors.mainTextColor
                itemTextColor = colors.fg_2
                itemFontSize = getWsp(15)
                itemFontSizeCenter = getWsp(19)
                showDefaultValueImmediately = true
            }

            event {
                // The reported index is clamped before it is stored, so an offset of 24 is
                // recorded as hour 23.
                dragEndEvent { _, offsetIndex ->
                    onHourChange(offsetIndex.coerceIn(0, 23))
                }
            }
        }
    }

    private fun showToast(message: String) {
        // The message is set before the flag, so the overlay shows the new text when it appears.
        toastMsg = message
        showMsgDialog = true
        KLog.i("T6ProLongSitDialog", "T6久坐提醒时段校验失败：$message")
    }

    private fun messageView(): ViewBuilder = {
        vif({ showMsgDialog }) {
            Modal {
                ToastDialog {
                    attr {
                        msg = toastMsg
                        toastGravity = ToastGravity.TOP
                    }
                    event {
                        onDissMiss {
                            showMsgDialog = false
                        }
                    }
                }
            }
        }
    }

    private fun language(key: String, defaultValue: String): String {
        // Throws ClassCastException if the hosting pager is not a BasePager.
        return (pager as BasePager).getLanguage(key, defaultValue)
    }
}
