/*
 * Renders a bottom settings sheet whose controls depend on attr.type: sedentary reminder, heating,
 * airbag support or massage. created copies the attr into observable fields, and every control
 * edits those fields, bumps selectionVersion and calls notifyChange, which sends all four values
 * to changeHandler. viewDidLayout sets animated to true to slide the panel in. Cancel, confirm and
 * a backdrop tap set didConfirm and then set animated to false. When the close animation
 * completes, the backdrop reports either confirmHandler with the final values or cancelHandler.
 * All sheet types share one set of enabled, level, mode and time fields, and each type gives them
 * its own value range.
 */
package com.example.sihookuiklydemo.t5.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

internal class T5SettingsSheet : ComposeView<T5SettingsSheetAttr, T5SettingsSheetEvent>() {

    /**
     * Callers can read this but only the sheet changes it. It starts from the attr in created.
     */
    var currentEnabled by observable(false)
        private set

    var currentLevel by observable(1)
        private set

    var currentMode by observable(1)
        private set

    /**
     * Shared by the sedentary minute stepper and every TIME choice row. It defaults to 15 until
     * created copies the attr.
     */
    var currentTime by observable(15)
        private set

    /**
     * Counter bumped after every change. choiceRow reads it in its attr block so the row refreshes
     * when any selection changes.
     */
    private var selectionVersion by observable(0)

    /**
     * false renders the hidden layout and true the shown one. Changing it plays the slide and
     * backdrop fade.
     */
    var animated by observable(false)

    /**
     * Decides which callback the close animation reports. It must be set before animated goes
     * false.
     */
    var didConfirm by observable(false)

    override fun created() {
        super.created()
        val sheetAttr = attr
        currentEnabled = sheetAttr.enabled
        currentLevel = sheetAttr.level
        currentMode = sheetAttr.mode
        currentTime = sheetAttr.time
    }

    override fun createAttr(): T5SettingsSheetAttr {
        return T5SettingsSheetAttr()
    }

    override fun createEvent(): T5SettingsSheetEvent {
        return T5SettingsSheetEvent()
    }

    override fun body(): ViewBuilder {
        val sheetHandler = this
        return {
            attr {
                absolutePosition(top = 0f, left = 0f, bottom = 0f, right = 0f)
                justifyContentFlexEnd()
                backgroundColor(if (sheetHandler.animated) Color(0, 0, 0, 0.45f) else Color(0, 0, 0, 0f))
                animation(Animation.linear(0.18f), sheetHandler.animated)
            }
            event {
                // A tap on the backdrop is treated as cancel.
                click {
                    sheetHandler.didConfirm = false
                    sheetHandler.animated = false
                }
                // Runs after every animation of this view, but only completions with animated
                // false report. The handler is chosen by didConfirm.
                animationCompletion {
                    if (sheetHandler.animated == false) {
                        if (sheetHandler.didConfirm) {
                            sheetHandler.event.confirmHandler?.invoke(sheetHandler.currentEnabled, sheetHandler.currentLevel, sheetHandler.currentMode, sheetHandler.currentTime)
                        } else {
                            sheetHandler.event.cancelHandler?.invoke()
                        }
                    }
                }
            }

            View {
                // Consumes taps on the panel so they don't reach the dimmed backdrop
                event {
                    click { }
                }
                attr {
                    padding(
                        top = getHdp(10),
                        left = getWdp(18),
                        bottom = getHdp(18),
                        right = getWdp(18)
                    )
                    borderRadius(getWdp(22), getWdp(22), 0f, 0f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    // The hidden state shifts the panel down by getHdp(410). The offset and the
                    // backdrop fade both animate linearly over 0.18 s.
                    transform(if (sheetHandler.animated) Translate(0f, 0f) else Translate(0f, getHdp(410)))
                    animation(Animation.linear(0.18f), sheetHandler.animated)
                }

                // Small handle bar at the top of the panel.
                View {
                    attr {
                        alignSelfCenter()
                        width(getWdp(38))
                        height(getHdp(4))
                        borderRadius(getWdp(2))
                        backgroundColor(T5SettingsSheet.SHEET_LINE)
                    }
                }

                Text {
                    attr {
                        marginTop(getHdp(16))
                        text(sheetHandler.attr.title)
                        color((pager as BasePager).theme.colors.mainTextColor)
                        fontSize(getWsp(18))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                    }
                }

                sheetHandler.settingsBody().invoke(this)

                View {
                    attr {
                        marginTop(getHdp(20))
                        flexDirectionRow()
                    }

                    // Cancel and confirm differ only in didConfirm. Both start the close and leave
                    // reporting to animationCompletion.
                    sheetHandler.actionButton("取消", false) {
                        sheetHandler.didConfirm = false
                        sheetHandler.animated = false
                    }.invoke(this)

                    sheetHandler.actionButton("确定", true) {
                        sheetHandler.didConfirm = true
                        sheetHandler.animated = false
                    }.invoke(this)
                }
            }
        }
    }

    private fun settingsBody(): ViewBuilder {
        val sheetHandler = this
        return {
            // Each type builds its own controls, and choiceRow stores the paired value, not the
            // label: for HEATING, the 45℃ choice stores level 1 and 55℃ stores 2.
            when (sheetHandler.attr.type) {
                T5SheetType.SEDENTARY -> {
                    sheetHandler.switchRow("开启提醒", "以按摩推一下的方式提示休息").invoke(this)
                    // The stepper allows 0..120, but the choice row offers only 15, 30, 60, 90 and
                    // 120. A stepped value such as 16 leaves no choice button selected.
                    sheetHandler.sectionLabel("提醒间隔  0-120 分钟").invoke(this)
                    sheetHandler.minuteStepper().invoke(this)
                    sheetHandler.choiceRow(
                        arrayOf("15分", "30分", "60分", "90分", "120分"),
                        arrayOf(15, 30, 60, 90, 120),
                        T5ChoiceType.TIME
                    ).invoke(this)
                }

                T5SheetType.HEATING -> {
                    sheetHandler.switchRow("腰枕加热", "持续温热，放松腰背").invoke(this)
                    sheetHandler.sectionLabel("温度").invoke(this)
                    sheetHandler.choiceRow(
                        arrayOf("45℃", "55℃"),
                        arrayOf(1, 2),
                        T5ChoiceType.LEVEL
                    ).invoke(this)
                    sheetHandler.sectionLabel("时间").invoke(this)
                    sheetHandler.choiceRow(
                        arrayOf("5分", "10分", "15分", "20分", "25分", "30分"),
                        arrayOf(5, 10, 15, 20, 25, 30),
                        T5ChoiceType.TIME
                    ).invoke(this)
                }

                T5SheetType.AIRBAG -> {
                    // Airbag mode uses values 0..2. Its level is set with the pressure bars, not a
                    // choice row.
                    sheetHandler.sectionLabel("支撑模式").invoke(this)
                    sheetHandler.choiceRow(
                        arrayOf("基础", "后仰", "记忆"),
                        arrayOf(0, 1, 2),
                        T5ChoiceType.MODE
                    ).invoke(this)
                    // Reads currentLevel directly, so the text updates whenever a pressure bar is
                    // tapped.
                    Text {
                        attr {
                            marginTop(getHdp(18))
                            text("气压强度  ${sheetHandler.currentLevel}档")
                            color(T5SettingsSheet.SHEET_TEXT_MAIN)
                            fontSize(getWsp(13))
                            useDpFontSizeDim(true)
                        }
                    }
                    sheetHandler.pressureBars().invoke(this)
                }

                T5SheetType.MASSAGE -> {
                    sheetHandler.switchRow("揉捏按摩", "腰部舒缓按摩").invoke(this)
                    sheetHandler.sectionLabel("按摩模式").invoke(this)
                    // Massage mode uses values 1..5, strength 1..3 and time 5..30, all stored in
                    // the shared fields.
                    sheetHandler.choiceRow(
                        arrayOf("舒缓", "活力", "放松", "深度", "脉冲"),
                        arrayOf(1, 2, 3, 4, 5),
                        T5ChoiceType.MODE
                    ).invoke(this)
                    sheetHandler.sectionLabel("按摩力度").invoke(this)
                    sheetHandler.choiceRow(
                        arrayOf("弱", "中", "强"),
                        arrayOf(1, 2, 3),
                        T5ChoiceType.LEVEL
                    ).invoke(this)
                    sheetHandler.sectionLabel("按摩时间").invoke(this)
                    sheetHandler.choiceRow(
                        arrayOf("5", "10", "15", "20", "25", "30"),
                        arrayOf(5, 10, 15, 20, 25, 30),
                        T5ChoiceType.TIME
                    ).invoke(this)
                }
            }
        }
    }

    private fun minuteStepper(): ViewBuilder {
        val sheetHandler = this
        return {
            View {
                attr {
                    marginTop(getHdp(10))
                    height(getHdp(54))
                    borderRadius(getWdp(12))
                    backgroundColor(T5SettingsSheet.SHEET_SOFT_BG)
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                    alignItemsCenter()
                    padding(left = getWdp(10), right = getWdp(10))
                }

                sheetHandler.stepButton("-") {
                    // Steps by one minute and clamps to 0..120: − at 0 stays 0, and + at 120 stays
                    // 120. stepButton sends the notification after this runs.
                    sheetHandler.currentTime = (sheetHandler.currentTime - 1).coerceIn(0, 120)
                }.invoke(this)

                Text {
                    attr {
                        text("${sheetHandler.currentTime}  分钟")
                        color(T5SettingsSheet.SHEET_TEXT_MAIN)
                        fontSize(getWsp(19))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }

                sheetHandler.stepButton("+") {
                    sheetHandler.currentTime = (sheetHandler.currentTime + 1).coerceIn(0, 120)
                }.invoke(this)
            }
        }
    }

    private fun stepButton(label: String, onStep: () -> Unit): ViewBuilder {
        val sheetHandler = this
        return {
            View {
                attr {
                    // On fold devices the height unit is used for the height, as in the other
                    // round or square controls.
                    size(getWdp(34), if(UIAdapter.isFold()) getHdp(34) else getWdp(34))
                    borderRadius(getWdp(10))
                    backgroundColor(Color.WHITE)
                    allCenter()
                }
                event {
                    click {
                        // The step runs first, so the version bump and notifyChange both see the
                        // new time.
                        onStep()
                        sheetHandler.selectionVersion = sheetHandler.selectionVersion + 1
                        sheetHandler.notifyChange()
                        KLog.i("T5SettingsSheet", "调整久坐提醒时间: time=${sheetHandler.currentTime}")
                    }
                }
                Text {
                    attr {
                        text(label)
                        color(T5SettingsSheet.SHEET_PRIMARY)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun switchRow(title: String, subtitle: String): ViewBuilder {
        val sheetHandler = this
        return {
            View {
                attr {
                    marginTop(getHdp(18))
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                    alignItemsCenter()
                }

                View {
                    Text {
                        attr {
                            text(title)
                            color(T5SettingsSheet.SHEET_TEXT_MAIN)
                            fontSize(getWsp(14))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(3))
                            text(subtitle)
                            color(T5SettingsSheet.SHEET_TEXT_SECONDARY)
                            fontSize(getWsp(11))
                            useDpFontSizeDim(true)
                        }
                    }
                }

                // Toggle track; the knob sits at the end when enabled
                View {
                    attr {
                        width(getWdp(46))
                        height(getHdp(27))
                        padding(getWdp(3))
                        borderRadius(getWdp(14))
                        backgroundColor(if (sheetHandler.currentEnabled) T5SettingsSheet.SHEET_PRIMARY else T5SettingsSheet.SHEET_LINE)
                        flexDirectionRow()
                        // The knob moves by switching the track's justification; no animation is
                        // set, so it jumps.
                        if (sheetHandler.currentEnabled) {
                            justifyContentFlexEnd()
                        } else {
                            justifyContentFlexStart()
                        }
                    }
                    event {
                        click {
                            // Flips the state, then refreshes the rows and notifies with the new
                            // value.
                            sheetHandler.currentEnabled = !sheetHandler.currentEnabled
                            sheetHandler.selectionVersion = sheetHandler.selectionVersion + 1
                            sheetHandler.notifyChange()
                            KLog.i("T5SettingsSheet", "切换设置开关: ${sheetHandler.attr.title} enable=${sheetHandler.currentEnabled}")
                        }
                    }
                    View {
                        attr {
                            size(getWdp(21), if (UIAdapter.isFold()) getHdp(21) else getWdp(21))
                            borderRadius(getWdp(11))
                            backgroundColor(Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    private fun sectionLabel(title: String): ViewBuilder {
        return {
            Text {
                attr {
                    marginTop(getHdp(18))
                    text(title)
                    color(T5SettingsSheet.SHEET_TEXT_MAIN)
                    fontSize(getWsp(13))
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun choiceRow(labels: Array<String>, values: Array<Int>, type: T5ChoiceType): ViewBuilder {
        val sheetHandler = this
        return {
            View {
                attr {
                    marginTop(getHdp(10))
                    flexDirectionRow()
                    // Read so the row refreshes whenever a selection changes
                    sheetHandler.selectionVersion
                    opacity(1f)
                }

                // values[index] pairs each label with the value it stores, so values must have at
                // least as many entries as labels.
                labels.forEachIndexed { index, label ->
                    View {
                        attr {
                            // Selection is recomputed on every refresh through isChoiceSelected,
                            // using the field picked by type.
                            val isSelected = sheetHandler.isChoiceSelected(type, values[index])
                            flex(1f)
                            height(getHdp(38))
                            margin(left = getWdp(3), right = getWdp(3))
                            borderRadius(getWdp(10))
                            backgroundColor(if (isSelected) T5SettingsSheet.SHEET_PRIMARY else T5SettingsSheet.SHEET_SOFT_BG)
                            border(
                                Border(
                                    getWdp(1),
                                    BorderStyle.SOLID,
                                    if (isSelected) T5SettingsSheet.SHEET_PRIMARY else Color.TRANSPARENT
                                )
                            )
                            flexDirectionRow()
                            alignItemsCenter()
                            justifyContentCenter()
                        }
                        event {
                            click {
                                // Writes the field chosen by type. TIME with 30 sets currentTime
                                // to 30, which also changes the minute stepper shown in the
                                // sedentary sheet.
                                sheetHandler.updateChoice(type, values[index])
                                sheetHandler.selectionVersion = sheetHandler.selectionVersion + 1
                                sheetHandler.notifyChange()
                                KLog.i("T5SettingsSheet", "选择设置选项: ${sheetHandler.attr.title} value=${values[index]}")
                            }
                        }

                        Text {
                            attr {
                                val isSelected = sheetHandler.isChoiceSelected(type, values[index])
                                text(label)
                                color(if (isSelected) Color.WHITE else T5SettingsSheet.SHEET_TEXT_MAIN)
                                fontSize(getWsp(12))
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each choice type to the field it compares. The when covers all three types, so a new
     * T5ChoiceType value must be added here and in updateChoice.
     */
    private fun isChoiceSelected(type: T5ChoiceType, value: Int): Boolean {
        return when (type) {
            T5ChoiceType.MODE -> currentMode == value
            T5ChoiceType.LEVEL -> currentLevel == value
            T5ChoiceType.TIME -> currentTime == value
        }
    }

    private fun updateChoice(type: T5ChoiceType, value: Int) {
        when (type) {
            T5ChoiceType.MODE -> currentMode = value
            T5ChoiceType.LEVEL -> currentLevel = value
            T5ChoiceType.TIME -> currentTime = value
        }
    }

    /**
     * Draws ten bottom-aligned bars whose height grows by 3 per level, from getHdp(11) at level 1
     * to getHdp(38) at level 10, inside a getHdp(42) row.
     */
    private fun pressureBars(): ViewBuilder {
        val sheetHandler = this
        return {
            View {
                attr {
                    marginTop(getHdp(14))
                    height(getHdp(42))
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }

                (1..10).forEach { level ->
                    View {
                        attr {
                            flex(1f)
                            height(getHdp(8 + level * 3))
                            margin(left = getWdp(4), right = getWdp(4))
                            borderRadius(getWdp(3))
                            // The current level's bar is primary with a matching border, lower
                            // bars are teal and higher ones use the line colour. A level of 0 from
                            // the attr leaves every bar line-coloured, and a level above 10 makes
                            // every bar teal.
                            backgroundColor(
                                if (level == sheetHandler.currentLevel) {
                                    T5SettingsSheet.SHEET_PRIMARY
                                } else if (level < sheetHandler.currentLevel) {
                                    T5SettingsSheet.SHEET_TEAL
                                } else {
                                    T5SettingsSheet.SHEET_LINE
                                }
                            )
                            border(
                                Border(
                                    getWdp(1),
                                    BorderStyle.SOLID,
                                    if (level == sheetHandler.currentLevel) T5SettingsSheet.SHEET_PRIMARY else Color.TRANSPARENT
                                )
                            )
                        }
                        event {
                            click {
                                // A bar tap sets the level directly and refreshes the level text
                                // and the choice rows.
                                sheetHandler.currentLevel = level
                                sheetHandler.selectionVersion = sheetHandler.selectionVersion + 1
                                sheetHandler.notifyChange()
                                KLog.i("T5SettingsSheet", "选择气囊压力档位: level=$level")
                            }
                        }
                    }
                }
            }
        }
    }

    private fun notifyChange() {
        // Always sends the full current state rather than the field that changed. The close path
        // does not call it.
        event.changeHandler?.invoke(currentEnabled, currentLevel, currentMode, currentTime)
    }

    private fun actionButton(label: String, isPrimary: Boolean, onClick: () -> Unit): ViewBuilder {
        return {
            View {
                attr {
                    flex(1f)
                    height(getHdp(44))
                    margin(left = getWdp(4), right = getWdp(4))
                    borderRadius(getWdp(12))
                    // The primary button is filled and its text white. The other button uses the
                    // soft background with secondary text.
                    backgroundColor(if (isPrimary) T5SettingsSheet.SHEET_PRIMARY else T5SettingsSheet.SHEET_SOFT_BG)
                    allCenter()
                }
                event {
                    click {
                        onClick()
                    }
                }
                Text {
                    attr {
                        text(label)
                        color(if (isPrimary) Color.WHITE else T5SettingsSheet.SHEET_TEXT_SECONDARY)
                        fontSize(getWsp(15))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Runs after the first layout, so the hidden position is in place before this flip slides
        // the panel in.
        animated = true
    }

    companion object {
        /**
         * A fixed palette used for most controls. The panel background and the title colour still
         * come from the pager theme.
         */
        private val SHEET_PRIMARY = Color(0xFFFF5A2C)
        private val SHEET_SOFT_BG = Color(0xFFF4F6FA)
        private val SHEET_TEAL = Color(0xFF20A8B8)
        private val SHEET_LINE = Color(0xFFE7EBF2)
        private val SHEET_TEXT_MAIN = Color(0xFF172033)
        private val SHEET_TEXT_SECONDARY = Color(0xFF747D90)
    }
}

/**
 * Builder-style entry point that adds a new sheet to this container and applies init to it.
 */
internal fun ViewContainer<*, *>.T5SettingsSheet(init: T5SettingsSheet.() -> Unit) {
    addChild(T5SettingsSheet(), init)
}
