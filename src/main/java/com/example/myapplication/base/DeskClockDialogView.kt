/*
 * Shows a desk alarm dialog in which the user picks a reminder duration. created() fills a
 * five-entry minute list and derives the switch state and the highlighted button from
 * attr.currentClockValue. dialogContent() draws a title row with a switch, then a wrapping grid of
 * minute buttons, covered by a mask that absorbs clicks while the alarm is off. Both the switch
 * and the buttons update the observable state, log an action and pass a minute count to
 * sendClockSetting, which sends it through the pager. The pager must be a BasePager, because both
 * sending and text lookup cast to it.
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.ble.setTimerDuration
import com.example.sihookuiklydemo.log.logDeskAction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 升降桌闹钟弹窗。
 *
 * 通过预设分钟值设置定时提醒。
 * 用户在本弹窗内选择分钟值后，发送指令集合：`setTimerDuration + readData(0xD40E)`，下发/读取闹钟。
 */
class DeskClockDialogView : AdaptiveActionDialogView<DeskClockDialogAttr, DeskClockDialogEvent>() {
    /** 闹钟是否开启。 */
    private var isOpen by observable(false)
    
    /** 当前选中的闹钟分钟值在列表中的索引 */
    private var selectedIndex by observable(-1)

    /**
     * The order of entries here defines the indices that selectedIndex holds and that minuteButton
     * compares against.
     */
    private val minuteList by observableList<Int>()

    override fun createAttr(): DeskClockDialogAttr {
        return DeskClockDialogAttr()
    }

    override fun createEvent(): DeskClockDialogEvent {
        return DeskClockDialogEvent()
    }

    /**
     * Traced examples: a current value of 90 gives isOpen true and selectedIndex 2. A value of 0
     * gives false and -1. A value of 45 gives true and -1, so the alarm shows as on with no button
     * highlighted.
     */
    override fun created() {
        super.created()
        // 提供五档快速选择（30/60/90/120/150 分钟）
        minuteList.addAll(listOf(30, 60, 90, 120, 150))

        // 根据当前闹钟值设置初始状态
        val currentVal = attr.currentClockValue
        isOpen = currentVal != 0
        selectedIndex = minuteList.indexOf(currentVal)

        attr.titleName = language("desk_alarm_reminder", "闹铃提醒")

        KLog.i("升降桌闹钟弹窗", "初始化闹钟：分钟=${currentVal}，开启=${isOpen}，选中索引=${selectedIndex}")
    }

    override fun dialogContent(): ViewBuilder {
        return {
            // 标题与开关区域
            View {
                attr {
                    margin(top = adaptiveDialogHeight(22f), left = getWdp(16), right = getWdp(16))
                    height(adaptiveDialogHeight(48f))
                }
                
                // 左侧：标题与说明
                Text {
                    attr {
                        text(language("desk_alarm_reminder", "闹铃提醒"))
                        color(colors.mainTextColor)
                        fontSize(getWsp(15))
                        useDpFontSizeDim(true)
                    }
                }
                
                Text {
                    attr {
                        marginTop(adaptiveDialogHeight(2f))
                        width(adaptiveDialogWidth() - getWdp(100))
                        text(language("desk_alarm_reminder_sub", "当到达定时时间，蜂鸣器响5声，手控器自动唤醒"))
                        color(colors.fg_2)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                        lines(2)
                    }
                }
                
                // 右侧：开关
                MySwitch {
                    attr {
                        positionAbsolute()
                        right(0f)
                        top(0f)
                        // The switch position reads isOpen, and each toggle is routed to
                        // updateClockEnabled, which rewrites isOpen.
                        isOn(isOpen)
                    }
                    event {
                        switchOnChanged {
                            updateClockEnabled(it)
                        }
                    }
                }
            }
            
            // 分钟选择按钮组
            View {
                attr {
                    margin(top = adaptiveDialogHeight(16f), left = getWdp(8))
                    // Five buttons in three columns make two rows. Each row is 45 high plus an 8
                    // top margin, so the rows total 106, which fits the 114 height.
                    size(width = adaptiveDialogWidth() - getWdp(16), height = adaptiveDialogHeight(114f))
                    flexDirectionRow()
                    flexWrapWrap()
                }
                
                // 分钟选择按钮
                vforIndex({ minuteList }) { item, index, _ ->
                    minuteButton(item, index).invoke(this)
                }
                
                // 遮罩层（闹钟关闭时显示）
                vif({ !isOpen }) {
                    View {
                        attr {
                            absolutePosition(top = 0f, left = 0f, right = 0f, bottom = 0f)
                            backgroundColor(colors.background)
                            opacity(0.6f)
                        }
                        event {
                            click { }  // 拦截点击事件
                        }
                    }
                }
            }
        }
    }

    private fun minuteButton(minute: Int, index: Int): ViewBuilder {
        return {
            View {
                attr {
                    val isSelected = index == selectedIndex
                    // 三列布局
                    size(
                        width = (adaptiveDialogWidth() - getWdp(76)) / 3f,
                        height = adaptiveDialogHeight(45f)
                    )
                    // 使用 margin 控制按钮之间的间距
                    margin(
                        top = adaptiveDialogHeight(8f),
                        left = getWdp(8),
                        right = getWdp(8)
                    )
                    borderRadius(getWdp(23))
                    backgroundColor(if (isSelected) colors.jalralor_red else colors.grey_1a)
                    allCenter()
                }
                event {
                    click {
                        selectMinute(minute, index)
                    }
                }
                
                Text {
                    attr {
                        text("$minute" + language("common_minute", "分钟"))
                        // The text colour uses the same selection test as the background, so the
                        // label contrasts with the highlighted fill.
                        color(if (index == selectedIndex) colors.controlOnAccentColor else colors.mainTextColor)
                        fontSize(getWsp(15))
                        textAlignCenter()
                        useDpFontSizeDim(true)
                        lines(1)
                    }
                }
            }
        }
    }

    /**
     * 更新闹钟开关状态
     * 
     * @param enabled 是否开启闹钟
     */
    private fun updateClockEnabled(enabled: Boolean) {
        // Turning the alarm on resends the current selection. If nothing is selected, it falls
        // back to the first entry: an index of -1 becomes 0, giving 30 minutes, while an index of
        // 3 gives 120. Turning it off clears the selection and sends 0 minutes.
        isOpen = enabled
        val targetMinute =
            if (enabled) {
                // takeIf keeps the index only if it is valid, so a -1 from created() or from a
                // previous switch-off does not make the list access throw.
                selectedIndex = selectedIndex.takeIf { it in minuteList.indices } ?: 0
                minuteList[selectedIndex]
            } else {
                selectedIndex = -1
                0
            }
        // The tracking value is "1" for on and "0" for off.
        logDeskAction("AlarmReminderSwitchClick", mapOf("AlarmReminderTracking" to if (enabled) "1" else "0"))
        sendClockSetting(targetMinute)
        KLog.i("升降桌闹钟弹窗", "切换闹钟开关：开启=${enabled}，分钟=${targetMinute}")
    }

    /**
     * 选择闹钟分钟值
     * 闹钟用于定时提醒，到时间后蜂鸣器响且手控器自动唤醒。
     * 
     * @param minute 分钟值
     * @param index 分钟列表索引
     */
    private fun selectMinute(minute: Int, index: Int) {
        // isOpen is left unchanged here, because the mask allows this call only while the alarm is
        // on.
        selectedIndex = index
        logDeskAction("AlarmReminderTimeClick", mapOf("AlarmReminderTracking" to "$minute"))
        sendClockSetting(minute)
        KLog.i("升降桌闹钟弹窗", "选择闹钟时间：分钟=${minute}，索引=${index}")
    }

    /**
     * 设置并读取闹钟。
     * setTimerDuration 设置闹钟分钟值，0xD40E 读取设备当前闹钟状态。
     */
    private fun sendClockSetting(minutes: Int) {
        // Both commands go in one array: the duration setting first, then the read, each turned
        // into a list before it is added.
        val payloads = JSONArray()
        payloads.put(setTimerDuration(minutes).toList())
        payloads.put(readData(0xD40E).toList())
        (pager as BasePager).sendNotifyList("sendValueArray", payloads)
    }

    private fun language(key: String, fallback: String): String {
        // Looks up localised text through the pager, passing the Chinese fallback along with the
        // key.
        return (pager as BasePager).getLanguage(key, fallback)
    }

}
