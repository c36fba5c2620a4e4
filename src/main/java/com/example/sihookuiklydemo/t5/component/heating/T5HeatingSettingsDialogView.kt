/*
 * Shows a bottom-sheet dialog with an on/off switch and two level buttons for each of three
 * heating zones: "头枕", "腰部" and "坐垫". Each zone title is the key for reading and writing that
 * zone's observable state. Every tap goes through updateZone, which writes the state, calls the
 * outer handlers and logs the change. The `animated` flag drives opening and closing.
 * viewDidLayout sets it to true. Confirm, cancel and drag-dismiss set it back to false and remove
 * the back-press callback that created registered. The animation-completion event then reports a
 * cancel at most once.
 */
package com.example.sihookuiklydemo.t5.component.heating

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * T5座椅加热设置弹窗（从底部弹出）。
 *
 * **功能**：展示头枕、腰部、坐垫加热开关与档位设置，支持切换加热开关、选择加热档位、拖拽关闭。
 * **关闭方式**：点击空白区域、系统返回键、返回按钮、拖拽关闭。
 */
class T5HeatingSettingsDialogView : ComposeView<T5HeatingSettingsDialogViewAttr, T5HeatingSettingsDialogViewEvent>() {

    companion object {
        private val RED = Color(0xFFFF1F1F)
        private val OPTION_BG = Color(0xFFF4F5F7)
        private val SECONDARY_TEXT = Color(0xFF8C929D)
    }

    /**
     * False until viewDidLayout and false again after any close. The backdrop colour and the sheet
     * transform both follow it, and confirm and cancel return early when it is already false.
     */
    private var animated: Boolean by observable(false)
    /**
     * The "坐垫" zone's state. zoneEnabled and zoneLevel fall back to it for any title other than
     * "头枕" or "腰部".
     */
    private var currentEnabled: Boolean by observable(false)
    private var currentLevel: Int by observable(1)
    private var headEnabled: Boolean by observable(false)
    private var headLevel: Int by observable(1)
    private var lumbarEnabled: Boolean by observable(false)
    private var lumbarLevel: Int by observable(1)
    /**
     * Drag offset of the sheet. It is applied only while `animated` is true, and a move step never
     * sets it negative.
     */
    private var translateY: Float by observable(0f)
    private var startY = 0f
    /**
     * Set once a close has been reported. It stops a second cancel report and suppresses the
     * cancel report after a confirm.
     */
    private var dismissNotified = false

    private val backPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            cancelWithAnimation()
        }
    }

    override fun createAttr() = T5HeatingSettingsDialogViewAttr()

    override fun createEvent() = T5HeatingSettingsDialogViewEvent()

    /**
     * Copies the initial zone state from attr and clamps each level to 1..2 so exactly one level
     * button can match. For example, level 0 becomes 1 and level 5 becomes 2. It also registers
     * the back-press callback, which every close path removes.
     */
    override fun created() {
        super.created()
        currentEnabled = attr.enabled
        currentLevel = attr.level.coerceIn(1, 2)
        headEnabled = attr.headEnabled
        headLevel = attr.headLevel.coerceIn(1, 2)
        lumbarEnabled = attr.lumbarEnabled
        lumbarLevel = attr.lumbarLevel.coerceIn(1, 2)
        (pager as BasePager).backPressHandler.addCallback(backPressCallback)
    }

    override fun body(): ViewBuilder = {
        attr {
            absolutePosition(0f, 0f, 0f, 0f)
            justifyContentFlexEnd()
            backgroundColor(if (animated) Color(0, 0, 0, 0.22f) else Color(0, 0, 0, 0f))
            animation(Animation.springEaseIn(0.5f, 0.92f, 1f), animated)
        }
        event {
            // A tap on the dimmed backdrop closes the dialog as a cancel.
            click { cancelWithAnimation() }
            animationCompletion {
                // Only a finished closing animation counts. Confirm has already set
                // dismissNotified, so only cancel and drag-dismiss reach the cancel handler.
                if (!animated && !dismissNotified) {
                    dismissNotified = true
                    this@T5HeatingSettingsDialogView.event.getCancelHandler()?.invoke()
                }
            }
        }
        View {
            attr {
                height(sheetHeight())
                padding(30.hdp, 24.wdp, sheetBottomPadding(), 24.wdp)
                backgroundColor((pager as BasePager).theme.colors.background)
                borderRadius(24.wdp, 24.wdp, 0f, 0f)
                // While open, the sheet is offset by the drag amount. When closed, it takes the
                // Translate(0f, 1f) transform, and the spring animation moves between the two.
                if (animated) {
                    transform(Translate(0f, offsetY = translateY))
                } else {
                    transform(Translate(0f, 1f))
                }
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), animated)
            }
            event {
                // An empty handler, so a tap on the sheet is handled here rather than treated as a
                // backdrop tap that cancels.
                click { }
                pan {
                    // Drag-to-dismiss works only when the outer attr allows it.
                    if (this@T5HeatingSettingsDialogView.attr.isCouldPanDismiss) {
                        panToDismiss(it)
                    }
                }
            }
            Text {
                attr {
                    text("座椅加热设置")
                    color((pager as BasePager).theme.colors.mainTextColor)
                    fontSize(18.wsp)
                    fontWeightBold()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
            // These titles must match the strings checked in zoneEnabled, zoneLevel and
            // updateZone. "坐垫" is the zone whose changes also go to the change and confirm
            // handlers.
            heatingRow("头枕")()
            heatingRow("腰部")()
            heatingRow("坐垫")()
            backButton()()
        }
    }

    private fun heatingRow(title: String): ViewBuilder = {
        View {
            attr {
                marginTop(28.hdp)
                width(contentWidth())
                alignSelfCenter()
                flexDirectionRow()
                alignItemsCenter()
                justifyContentCenter()
            }
            Text {
                attr {
                    width(48.wdp)
                    text(title)
                    color(SECONDARY_TEXT)
                    fontSize(14.wsp)
                    useDpFontSizeDim(true)
                }
            }
            switchButton(title)()
            levelButton(title, "45°C", 1)()
            levelButton(title, "55°C", 2)()
        }
    }

    private fun switchButton(title: String): ViewBuilder = {
        View {
            attr {
                // The zone state is read inside attr, so each change to that observable state
                // restyles the switch.
                val enabled = zoneEnabled(title)
                marginRight(18.wdp)
                width(52.wdp)
                height(30.hdp)
                padding(3.wdp)
                borderRadius(15.wdp)
                backgroundColor(if (enabled) RED else OPTION_BG)
                flexDirectionRow()
                // The knob sits at the right end when the zone is on and at the left end when it
                // is off.
                if (enabled) justifyContentFlexEnd() else justifyContentFlexStart()
                animation(Animation.linear(0.12f), enabled)
            }
            event {
                click {
                    // Toggling keeps the zone's current level, so turning a zone back on restores
                    // its last level.
                    val nextEnabled = !zoneEnabled(title)
                    updateZone(title, nextEnabled, zoneLevel(title), "切换T5${title}加热开关")
                }
            }
            View {
                attr {
                    size(24.wdp, if (UIAdapter.isFold) 24.hdp else 24.wdp)
                    borderRadius(12.wdp)
                    backgroundColor(Color.WHITE)
                }
            }
        }
    }

    private fun levelButton(title: String, text: String, level: Int): ViewBuilder = {
        View {
            attr {
                // A level counts as selected only when the zone is on. A zone that is off shows
                // neither level highlighted, though its level is still kept.
                val selected = zoneEnabled(title) && zoneLevel(title) == level
                width(76.wdp)
                height(36.hdp)
                marginRight(10.wdp)
                borderRadius(18.wdp)
                backgroundColor(if (selected) RED else OPTION_BG)
                allCenter()
                animation(Animation.linear(0.12f), selected)
            }
            event {
                click {
                    // Builds the label for the log message from the level: 1 gives "45" and any
                    // other level gives "55".
                    val text = if (level == 1) "45" else "55"
                    // Picking a level always turns the zone on as well.
                    updateZone(title, true, level, "选择T5${title}加热${text}度")
                }
            }
            Text {
                attr {
                    val selected = zoneEnabled(title) && zoneLevel(title) == level
                    text(text)
                    color(if (selected) Color.WHITE else SECONDARY_TEXT)
                    fontSize(14.wsp)
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun backButton(): ViewBuilder = {
        View {
            attr {
                marginTop(42.hdp)
                // Spans the page width minus 48.wdp, with no cap, unlike the rows, which use
                // contentWidth.
                width(pagerData.pageViewWidth - 48.wdp)
                height(56.hdp)
                borderRadius(28.wdp)
                backgroundColor(OPTION_BG)
                allCenter()
            }
            event {
                click { confirmWithAnimation() }
            }
            Text {
                attr {
                    text("返回")
                    color((pager as BasePager).theme.colors.mainTextColor)
                    fontSize(16.wsp)
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * 更新坐垫加热状态并通知外层
     *
     * @param enabled 加热开关状态
     * @param level   加热档位（1=45°C，2=55°C）
     * @param logMsg  日志里的来源描述
     */
    private fun updateHeating(enabled: Boolean, level: Int, logMsg: String) {
        currentEnabled = enabled
        currentLevel = level.coerceIn(1, 2)
        // A "坐垫" change goes to two handlers: the two-argument change handler, and the zone
        // handler tagged "坐垫".
        event.getChangeHandler()?.invoke(currentEnabled, currentLevel)
        event.getZoneChangeHandler()?.invoke("坐垫", currentEnabled, currentLevel)
        KLog.i("T5HeatingSettingsDialog", "$logMsg: enable=$currentEnabled level=$currentLevel")
    }

    /** 更新头枕/腰部展示状态并通知外层 */
    private fun updateLocalZone(title: String, enabled: Boolean, level: Int) {
        val resolvedLevel = level.coerceIn(1, 2)
        // A title that matches neither branch changes no state, but the zone handler is still
        // called with it.
        when (title) {
            "头枕" -> {
                headEnabled = enabled
                headLevel = resolvedLevel
            }
            "腰部" -> {
                lumbarEnabled = enabled
                lumbarLevel = resolvedLevel
            }
        }
        // Passes the clamped level, so listeners never get a value outside 1..2.
        event.getZoneChangeHandler()?.invoke(title, enabled, resolvedLevel)
        KLog.i("T5HeatingSettingsDialog", "调整T5${title}加热展示状态: enable=$enabled level=$resolvedLevel")
    }

    private fun updateZone(title: String, enabled: Boolean, level: Int, logMsg: String) {
        // Sends "坐垫" to the path that also fires the general change handler; every other title
        // updates display-only zone state.
        if (title == "坐垫") {
            updateHeating(enabled, level, logMsg)
        } else {
            updateLocalZone(title, enabled, level)
        }
    }

    private fun zoneEnabled(title: String): Boolean {
        return when (title) {
            "头枕" -> headEnabled
            "腰部" -> lumbarEnabled
            else -> currentEnabled
        }
    }

    private fun zoneLevel(title: String): Int {
        return when (title) {
            "头枕" -> headLevel
            "腰部" -> lumbarLevel
            else -> currentLevel
        }
    }

    /** 确认：回调外层后关闭 */
    private fun confirmWithAnimation() {
        // Ignores a second tap, or a tap after the dialog has already started closing.
        if (!animated) return
        event.getConfirmHandler()?.invoke(currentEnabled, currentLevel)
        // Set before `animated` goes false, so the animation-completion event does not also fire
        // the cancel handler.
        dismissNotified = true
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(backPressCallback)
        KLog.i("T5HeatingSettingsDialog", "确认T5座椅加热设置: enable=$currentEnabled level=$currentLevel")
    }

    /** 取消：关闭主动画后由 animationCompletion 触发 cancelHandler */
    internal fun cancelWithAnimation() {
        if (!animated) return
        // Only starts the closing animation; the cancel handler fires later from
        // animationCompletion.
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(backPressCallback)
        KLog.i("T5HeatingSettingsDialog", "取消T5座椅加热设置弹窗")
    }

    private fun panToDismiss(pan: PanGestureParams) {
        when (pan.state) {
            "start" -> startY = pan.y
            "move" -> {
                // Adds the finger's distance from the start point to the current offset. For
                // example, with translateY 0, start 100 and a move at 130, the offset becomes 30.
                // Upward results are ignored.
                val dragY = translateY + pan.y - startY
                if (dragY > 0) {
                    translateY = dragY
                }
            }
            else -> {
                // Any state other than start or move ends the drag. Past half the sheet height the
                // dialog cancels; otherwise it snaps back to 0. For example, without OhOs the
                // height is 386.hdp + 28.hdp, so the threshold is 207.hdp.
                if (translateY > sheetHeight() / 2f) {
                    cancelWithAnimation()
                } else {
                    translateY = 0f
                }
            }
        }
    }

    private fun sheetHeight(): Float = 386.hdp + sheetBottomPadding()

    /**
     * Rows are at most 292.wdp wide and shrink on pages narrower than 292.wdp + 48.wdp.
     */
    private fun contentWidth(): Float = minOf(292.wdp, pagerData.pageViewWidth - 48.wdp)

    private fun sheetBottomPadding(): Float {
        // The navigation bar height is added to the bottom padding only when isOhOs is set;
        // otherwise the padding is a fixed 28.hdp.
        val navigationBarHeight = if (pagerData.isOhOs) pagerData.navigationBarHeight else 0f
        return 28.hdp + navigationBarHeight
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Changing the flag after the first layout makes the sheet and backdrop animate from their
        // closed look to open.
        animated = true
    }
}

/**
 * Builder used in view DSL blocks: it creates the dialog, applies `init` to it and adds it as a
 * child of this container.
 */
fun ViewContainer<*, *>.T5HeatingSettingsDialogView(init: T5HeatingSettingsDialogView.() -> Unit) {
    addChild(T5HeatingSettingsDialogView(), init)
}
