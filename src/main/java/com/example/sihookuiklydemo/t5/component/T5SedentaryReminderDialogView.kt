/*
 * Shows a bottom-sheet dialog that turns a sedentary reminder on or off and sets its interval,
 * either one of three quick times or a custom value of 30 to 180 minutes chosen on a slider.
 * created copies the attr into local observable state, viewDidLayout sets animated to true to play
 * the slide-in, and every way of closing goes through dismissWithAnimation, which sets animated
 * back to false. When that close animation completes, the backdrop reports the final choice once
 * through confirmHandler and dismissHandler. While the dialog is open, each user change goes out
 * through notifyChange. The reported time always comes from effectiveTime, which picks customTime
 * or currentTime according to customMode.
 */
package com.example.sihookuiklydemo.t5.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

class T5SedentaryReminderDialogView : ComposeView<T5SedentaryReminderDialogViewAttr, T5SedentaryReminderDialogViewEvent>() {

    /**
     * Local copy of the on/off state. While it is false, the time buttons, the adjust button and
     * both slider pan handlers ignore input.
     */
    private var currentEnabled by observable(false)
    /**
     * Active interval in quick mode. Quick buttons set it, and it is overwritten with customTime
     * during slider drags and when custom mode is chosen.
     */
    private var currentTime by observable(60)
    /**
     * Slider value in minutes. The large number shows it in every mode, and 160 is used when the
     * initial time is a quick time.
     */
    private var customTime by observable(160)
    /**
     * True when the slider value, not a quick button, is the active choice. Only in this mode does
     * the slider fill and the big number show as active.
     */
    private var customMode by observable(false)
    /**
     * Drives both the open and the close animation: false renders the hidden layout and true
     * renders the shown one, so changing it plays the transition.
     */
    private var animated by observable(false)
    /**
     * While true, the fill and thumb animations use a zero duration so they follow the finger with
     * no lag.
     */
    private var sliderDragging by observable(false)
    /**
     * Raw slider position in 0..1 once a drag or the adjust button has set it. A negative value
     * tells timeProgress to derive the position from customTime.
     */
    private var sliderProgress by observable(-1f)
    /**
     * Together with sliderPanStartProgress, this is the anchor recorded when a thumb drag starts,
     * so later events apply a relative horizontal delta.
     */
    private var sliderPanStartPageX by observable(0f)
    private var sliderPanStartProgress by observable(0f)
    /**
     * Downward drag offset of the sheet. panToDismiss only ever stores positive values here or
     * resets it to 0.
     */
    private var translateY by observable(0f)
    /**
     * Y of the sheet pan start. It is a plain field because it never drives rendering.
     */
    private var startY = 0f
    /**
     * One-shot guard so the confirm and dismiss callbacks fire at most once, even if more hide
     * animations complete later.
     */
    private var dismissNotified = false

    /**
     * Added in created and removed in dismissWithAnimation, so a back press closes this dialog
     * only while it is shown.
     */
    private val backPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    /**
     * Clamps the incoming time and picks the mode from it. attr.time 90 opens in quick mode with
     * customTime 160. attr.time 200 becomes 180, which is not a quick time, so the dialog opens in
     * custom mode with customTime 180.
     */
    override fun created() {
        super.created()
        currentEnabled = attr.enabled
        currentTime = attr.time.coerceIn(30, 180)
        customMode = !isQuickTime(currentTime)
        customTime = if (customMode) currentTime else 160
        (pager as BasePager).backPressHandler.addCallback(backPressCallback)
    }

    override fun createAttr() = T5SedentaryReminderDialogViewAttr()

    override fun createEvent() = T5SedentaryReminderDialogViewEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            // Full-page overlay that pushes its child to the bottom. The dim colour and the spring
            // animation are both keyed on animated, so changing it fades the backdrop in or out.
            attr {
                height(ctx.pagerData.pageViewHeight)
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                backgroundColor(if (ctx.animated) Color(0, 0, 0, 0.22f) else Color(0, 0, 0, 0f))
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
            }
            event {
                // A tap on the dimmed area outside the sheet closes the dialog.
                click {
                    ctx.dismissWithAnimation()
                }
                // Runs after both the open and the close animation, but only the close (animated
                // false) reports. confirmHandler receives the enabled flag, the fixed values 1 and
                // 0, and effectiveTime; dismissHandler is called right after it.
                animationCompletion {
                    if (!ctx.animated && !ctx.dismissNotified) {
                        ctx.dismissNotified = true
                        ctx.event.confirmHandler?.invoke(ctx.currentEnabled, 1, 0, ctx.effectiveTime())
                        ctx.event.dismissHandler?.invoke()
                    }
                }
            }
            View {
                attr {
                    // The height includes the bottom padding, so the content keeps a fixed 448.hdp
                    // area above any navigation-bar inset.
                    height(ctx.sheetHeight())
                    padding(top = 32.hdp, left = 24.wdp, right = 24.wdp, bottom = ctx.sheetBottomPadding())
                    backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    borderRadius(24.wdp, 24.wdp, 0f, 0f)
                    // When shown, the sheet is offset by translateY so it follows a drag. When
                    // hidden it uses Translate(0f, 1f), and the spring animation carries it
                    // between the two states.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f, 0f, ctx.translateY))
                    } else {
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                }
                event {
                    // This empty click handler stops taps inside the sheet from reaching the
                    // backdrop's dismiss handler.
                    click {}
                    pan {
                        // Drag-to-dismiss is skipped entirely when the attr turns it off. The
                        // slider's own pan handlers are not affected.
                        if (ctx.attr.isCouldPanDismiss) {
                            ctx.panToDismiss(it)
                        }
                    }
                }
                Text {
                    attr {
                        text("久坐提醒")
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        fontSize(19.wsp)
                        fontWeightBold()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                // Each helper returns a builder lambda, and invoking it on this container appends
                // that section below the title in this order.
                ctx.enableRow().invoke(this)
                ctx.quickTimeRow().invoke(this)
                ctx.timeSlider().invoke(this)
                ctx.currentTimeText().invoke(this)
                ctx.backButton().invoke(this)
            }
        }
    }

    private fun enableRow(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(34.hdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                // The two segment buttons are exclusive. Each one passes the state it stands for,
                // and updateEnabled ignores a tap on the option that is already selected.
                ctx.rowLabel("提醒").invoke(this)
                ctx.segmentButton("开启", true) { ctx.updateEnabled(true) }.invoke(this)
                View {
                    attr { width(12.wdp) }
                }
                ctx.segmentButton("关闭", false) { ctx.updateEnabled(false) }.invoke(this)
            }
        }
    }

    private fun quickTimeRow(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(36.hdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                ctx.rowLabel("定时").invoke(this)
                // Quick buttons are separated by 12.wdp gaps, with no gap after the last one. The
                // flex spacer that follows pushes the adjust button to the end of the row.
                QUICK_TIMES.forEachIndexed { index, minute ->
                    ctx.timeButton("${minute}分钟", minute) {
                        // The message passed here is used only in notifyChange's log line.
                        ctx.updateQuickTime(minute, "点击T5久坐提醒快捷时间")
                    }.invoke(this)
                    if (index != QUICK_TIMES.lastIndex) {
                        View { attr { width(12.wdp) } }
                    }
                }
                View { attr { flex(1f) } }
                ctx.adjustButton().invoke(this)
            }
        }
    }

    private fun rowLabel(label: String): ViewBuilder {
        return {
            Text {
                attr {
                    width(48.wdp)
                    text(label)
                    color((pager as BasePager).theme.colors.grey_4)
                    fontSize(14.wsp)
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun segmentButton(label: String, isOn: Boolean, onClick: () -> Unit): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // isOn says which state this button stands for: the "on" button is selected
                    // while enabled, and the "off" button while disabled.
                    val selected = if (isOn) ctx.currentEnabled else !ctx.currentEnabled
                    width(82.wdp)
                    height(46.hdp)
                    borderRadius(23.wdp)
                    backgroundColor(if (selected) (ctx.pager as BasePager).theme.colors.red_1 else (ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                    animation(Animation.linear(0.12f), selected)
                }
                event {
                    click {
                        onClick()
                    }
                }
                Text {
                    attr {
                        val selected = if (isOn) ctx.currentEnabled else !ctx.currentEnabled
                        text(label)
                        color(if (selected) Color.WHITE else (ctx.pager as BasePager).theme.colors.mainTextColor)
                        fontSize(15.wsp)
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun timeButton(label: String, minutes: Int, onClick: () -> Unit): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // A quick button is highlighted only when the reminder is on, quick mode is
                    // active and its minutes equal currentTime. In custom mode no quick button is
                    // highlighted, even if the custom value equals a quick time.
                    val selected = ctx.currentEnabled && !ctx.customMode && minutes == ctx.currentTime
                    width(ctx.timeButtonWidth())
                    height(46.hdp)
                    borderRadius(23.wdp)
                    backgroundColor(if (selected) (ctx.pager as BasePager).theme.colors.red_1 else (ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                    animation(Animation.linear(0.12f), selected)
                }
                event {
                    click {
                        // Taps do nothing while the reminder is off, which matches the grey text
                        // colour chosen below.
                        if (ctx.currentEnabled) {
                            onClick()
                        }
                    }
                }
                Text {
                    attr {
                        val selected = ctx.currentEnabled && !ctx.customMode && minutes == ctx.currentTime
                        text(label)
                        color(
                            when {
                                selected -> Color.WHITE
                                ctx.currentEnabled -> (ctx.pager as BasePager).theme.colors.mainTextColor
                                else -> (ctx.pager as BasePager).theme.colors.grey_3
                            }
                        )
                        fontSize(14.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun adjustButton(): ViewBuilder {
        val ctx = this
        // On fold devices the height-based unit sets the diameter, and the same value is used for
        // both sides, so the button stays round.
        val diameter = if (UIAdapter.isFold()) 46.hdp else 46.wdp
        return {
            View {
                attr {
                    val selected = ctx.currentEnabled && ctx.customMode
                    size(diameter, diameter)
                    borderRadius(diameter / 2f)
                    backgroundColor(if (selected) (ctx.pager as BasePager).theme.colors.red_1 else (ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                }
                event {
                    // Switches to custom mode and makes the last slider value the active time.
                    // Copying timeProgress into sliderProgress pins the position the slider
                    // already shows. The tap is ignored while the reminder is off.
                    click {
                        if (!ctx.currentEnabled) {
                            return@click
                        }
                        ctx.customMode = true
                        ctx.currentTime = ctx.customTime
                        ctx.sliderProgress = ctx.timeProgress()
                        ctx.notifyChange("点击T5久坐提醒自定义调节按钮")
                    }
                }
                Image {
                    attr {
                        src(ImageUri.pageAssets("t5_adjust_icon.png").toUrl("T5ManangerPage"))
                        resizeContain()
                        size(40.wdp, if (UIAdapter.isFold()) 40.hdp else 40.wdp)
                    }
                }
            }
        }
    }

    private fun timeSlider(): ViewBuilder {
        val ctx = this
        // The track is inset by half a thumb on each side. A thumb left of 0 therefore centres the
        // thumb on the track start, and a left of trackWidth centres it on the track end.
        val thumbSize = 30.wdp
        val sliderWidth = ctx.sliderWidth()
        val trackWidth = sliderWidth - thumbSize
        val trackHeight = 6.hdp
        val sliderHeight = 34.hdp
        return {
            View {
                attr {
                    marginTop(42.hdp)
                    width(sliderWidth)
                    height(sliderHeight)
                    alignSelfCenter()
                }
                event {
                    // A pan on the slider area jumps the value to the touch point. The thumb has
                    // its own handler, which drags relative to where it started.
                    pan {
                        if (ctx.currentEnabled) {
                            ctx.updateTimeByPan(it, trackWidth, thumbSize, isThumb = false)
                        }
                    }
                }
                View {
                    attr {
                        positionAbsolute()
                        left(thumbSize / 2f)
                        top((sliderHeight - trackHeight) / 2f)
                        width(trackWidth)
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor((ctx.pager as BasePager).theme.colors.grey_1a)
                    }
                    View {
                        attr {
                            // The red fill appears only in active custom mode. Otherwise the track
                            // looks empty, although the thumb still marks customTime.
                            width(if (ctx.currentEnabled && ctx.customMode) ctx.currentProgressWidth(trackWidth) else 0f)
                            height(trackHeight)
                            borderRadius(trackHeight / 2f)
                            backgroundColor((ctx.pager as BasePager).theme.colors.red_1)
                            // Keyed on timeProgress, so the fill eases to each new value except
                            // during a drag, when the duration is 0 and it tracks the finger.
                            animation(Animation.linear(if (ctx.sliderDragging) 0f else 0.16f), ctx.timeProgress())
                        }
                    }
                }
                View {
                    attr {
                        positionAbsolute()
                        // Uses the same formula as the fill width, so the thumb centre always sits
                        // on the end of the fill.
                        left(ctx.currentThumbLeft(trackWidth))
                        top((sliderHeight - thumbSize) / 2f)
                        size(thumbSize, thumbSize)
                        borderRadius(thumbSize / 2f)
                        backgroundColor((ctx.pager as BasePager).theme.colors.background)
                        // The ring is red only in active custom mode and grey otherwise, matching
                        // the fill and the big number.
                        border(
                            Border(
                                4.wdp,
                                BorderStyle.SOLID,
                                if (ctx.currentEnabled && ctx.customMode) (ctx.pager as BasePager).theme.colors.red_1 else (ctx.pager as BasePager).theme.colors.grey_3
                            )
                        )
                        animation(Animation.linear(if (ctx.sliderDragging) 0f else 0.16f), ctx.timeProgress())
                    }
                    event {
                        pan {
                            if (ctx.currentEnabled) {
                                ctx.updateTimeByPan(it, trackWidth, thumbSize, isThumb = true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun currentTimeText(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(14.hdp)
                    flexDirectionRow()
                    alignSelfCenter()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        val selected = ctx.currentEnabled && ctx.customMode
                        // Shows customTime in every mode; it is greyed unless custom mode is
                        // active and the reminder is on.
                        text(ctx.customTime.toString())
                        color(if (selected) (ctx.pager as BasePager).theme.colors.mainTextColor else (ctx.pager as BasePager).theme.colors.grey_3)
                        fontSize(44.wsp)
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        val selected = ctx.currentEnabled && ctx.customMode
                        margin(left = 6.wdp, bottom = 8.hdp)
                        text("分钟")
                        color(if (selected) (ctx.pager as BasePager).theme.colors.mainTextColor else (ctx.pager as BasePager).theme.colors.grey_3)
                        fontSize(16.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun backButton(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(26.hdp)
                    // Spans the page width minus the sheet's two 24.wdp side paddings.
                    width(ctx.pagerData.pageViewWidth - 48.wdp)
                    height(52.hdp)
                    borderRadius(26.wdp)
                    backgroundColor((ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                }
                event {
                    click {
                        ctx.dismissWithAnimation()
                    }
                }
                Text {
                    attr {
                        text("返回")
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        fontSize(16.wsp)
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun updateEnabled(enabled: Boolean) {
        // Returning early avoids sending a change notification when the selected option is tapped
        // again.
        if (currentEnabled == enabled) {
            return
        }
        currentEnabled = enabled
        notifyChange("切换T5久坐提醒开关")
    }

    private fun updateQuickTime(minutes: Int, message: String) {
        // Leaves customTime and sliderProgress untouched, so the adjust button later restores the
        // previous custom value.
        currentTime = minutes.coerceIn(30, 180)
        customMode = false
        notifyChange(message)
    }

    // The thumb moves relative to where the drag started; a pan on the track jumps to the touch position.
    private fun updateTimeByPan(
        params: PanGestureParams,
        trackWidth: Float,
        thumbSize: Float,
        isThumb: Boolean
    ) {
        // A thumb drag records the finger's pageX and the current progress at start, and each
        // later event adds the distance moved as a fraction of trackWidth: starting at 0.5 and
        // moving 60 on a 300 track gives 0.7, which is 135 minutes. A track pan converts the touch
        // x, less half a thumb, directly: x 165 on that track gives 0.5, which is 105 minutes.
        val progress = if (isThumb && params.state == "start") {
            sliderPanStartPageX = params.pageX
            sliderPanStartProgress = timeProgress()
            sliderPanStartProgress
        } else if (isThumb) {
            // The floor of 1 keeps the divisor above zero.
            val delta = (params.pageX - sliderPanStartPageX) / trackWidth.coerceAtLeast(1f)
            (sliderPanStartProgress + delta).coerceIn(0f, 1f)
        } else {
            leftToProgress(params.x - thumbSize / 2f, trackWidth)
        }
        // Every pan event, including start, switches to custom mode and updates both times so the
        // UI follows the finger. Callbacks wait for the end event.
        customMode = true
        sliderDragging = true
        sliderProgress = progress
        customTime = progressToMinute(progress)
        currentTime = customTime
        // On release only, dragging stops (restoring the eased animations) and one change
        // notification is sent. Because sliderProgress is already set, timeProgress returns it
        // unchanged here, so the thumb stays where it was released.
        if (params.state == "end") {
            sliderDragging = false
            sliderProgress = timeProgress()
            notifyChange("拖动T5久坐提醒时间滑杆")
        }
    }

    private fun notifyChange(reason: String) {
        // Both callbacks receive the same effective time. The legacy one also gets the fixed
        // values 1 and 0 in its middle parameters, the same shape confirmHandler receives on
        // close.
        val time = effectiveTime()
        KLog.i(
            "T5SedentaryReminderDialog",
            "$reason: enable=$currentEnabled time=$time customMode=$customMode customTime=$customTime"
        )
        event.changeHandler?.invoke(currentEnabled, time)
        event.legacyChangeHandler?.invoke(currentEnabled, 1, 0, time)
    }

    /**
     * Maps 0..1 linearly onto 30..180 minutes and rounds: 0.5 gives 105, 0.003 gives 30.45 and
     * then 30, and 1 gives 180.
     */
    private fun progressToMinute(progress: Float): Int {
        val clamped = progress.coerceIn(0f, 1f)
        return (30 + 150 * clamped).roundToInt().coerceIn(30, 180)
    }

    private fun timeProgress(): Float {
        // A stored slider position takes precedence over customTime. Otherwise customTime is
        // mapped back, so 160 gives 130 / 150 ≈ 0.867.
        if (sliderProgress >= 0f) {
            return sliderProgress.coerceIn(0f, 1f)
        }
        val clampedTime = customTime.coerceIn(30, 180)
        return ((clampedTime - 30) / 150f).coerceIn(0f, 1f)
    }

    private fun leftToProgress(left: Float, trackWidth: Float): Float {
        // Divides by trackWidth (at least 1) and clamps, so touches left of the track give 0 and
        // touches past its end give 1.
        return (left / trackWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
    }

    private fun currentProgressWidth(trackWidth: Float): Float {
        // The fill width uses the same formula as currentThumbLeft below; keep the two in step so
        // the thumb stays at the end of the fill.
        return (timeProgress() * trackWidth).coerceIn(0f, trackWidth)
    }

    private fun currentThumbLeft(trackWidth: Float): Float {
        return (timeProgress() * trackWidth).coerceIn(0f, trackWidth)
    }

    private fun effectiveTime(): Int {
        // This is the only time value sent outward. Clamping both sources keeps it within 30..180
        // whichever mode is active.
        return if (customMode) customTime.coerceIn(30, 180) else currentTime.coerceIn(30, 180)
    }

    private fun isQuickTime(minutes: Int): Boolean {
        // created uses this to decide whether the initial time opens the dialog in quick or custom
        // mode.
        return minutes in QUICK_TIMES
    }

    private fun timeButtonWidth(): Float {
        // Subtracts the 48.wdp side padding, the 48.wdp row label, the two 12.wdp gaps and a
        // further 58.wdp from the page width, then splits the rest among three buttons. The 74.wdp
        // floor keeps buttons from shrinking further on narrow screens.
        val contentWidth = pagerData.pageViewWidth - 48.wdp - 48.wdp - 24.wdp - 58.wdp
        return (contentWidth / 3f).coerceAtLeast(74.wdp)
    }

    private fun sliderWidth(): Float {
        // The 260.wdp floor keeps the slider usable on narrow pages, even if it then overflows the
        // padding.
        return (pagerData.pageViewWidth - 48.wdp).coerceAtLeast(260.wdp)
    }

    private fun sheetHeight(): Float {
        // Content area plus bottom padding. This value also sets the drag-to-dismiss threshold in
        // panToDismiss.
        return 448.hdp + sheetBottomPadding()
    }

    private fun sheetBottomPadding(): Float {
        // navigationBarHeight is added only when pagerData.isOhOs() is true; the 34.hdp margin is
        // always added.
        val safeAreaBottom = if (pagerData.isOhOs()) pagerData.navigationBarHeight else 0f
        return safeAreaBottom + 34.hdp
    }

    private fun dismissWithAnimation() {
        // The guard makes this idempotent: back press, backdrop tap, back button and pan release
        // all call it, but only the first call while shown takes effect. Setting animated false
        // plays the hide animation, whose completion sends the callbacks, and removing the back
        // callback stops later back presses from reaching this dialog.
        if (!animated) {
            return
        }
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(backPressCallback)
        KLog.i("T5SedentaryReminderDialog", "关闭T5久坐提醒弹窗")
    }

    // Drag the sheet down; releasing past half its height dismisses it, otherwise it snaps back.
    private fun panToDismiss(params: PanGestureParams) {
        // Start records y. Each move adds y − startY to the current offset and keeps the result
        // only if it is positive, so the sheet cannot go above its resting place. Any other state
        // decides the outcome: an offset past half of sheetHeight (over 250 on a 500 sheet) closes
        // the dialog, and anything less snaps back to 0.
        if (params.state == "start") {
            startY = params.y
        } else if (params.state == "move") {
            val moveY = translateY + params.y - startY
            KLog.i(
                "T5SedentaryReminderDialog",
                "久坐提醒弹窗下拉位移: deltaY=$moveY y=${params.y} pageY=${params.pageY}"
            )
            if (moveY > 0) {
                translateY = moveY
            }
        } else {
            if (translateY > sheetHeight() / 2f) {
                dismissWithAnimation()
            } else {
                translateY = 0f
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Runs after the first layout, so the hidden layout is in place before this flip plays the
        // slide-in.
        animated = true
    }

    companion object {
        /**
         * The quick interval choices in minutes. They also decide which initial times open the
         * dialog in quick mode.
         */
        private val QUICK_TIMES = intArrayOf(60, 90, 120)
    }
}

/**
 * 久坐提醒弹窗组件
 */
fun ViewContainer<*, *>.T5SedentaryReminderDialogView(init: T5SedentaryReminderDialogView.() -> Unit) {
    // Builder-style entry point that adds a new dialog to this container and applies init to it.
    addChild(T5SedentaryReminderDialogView(), init)
}
