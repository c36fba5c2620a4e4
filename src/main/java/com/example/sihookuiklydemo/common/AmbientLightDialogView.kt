/*
 * Shows a modal ambient-light control over the page: a dimmed full-screen backdrop holding a panel
 * that slides up from the bottom, or sits centered on large screens when inlineModeSelector is
 * set. The attr values are copied once, in created(), into local observable state. After that,
 * every change from the color wheel, recent-color swatches, brightness bar, mode buttons, power
 * button and reset button updates that state and is reported through the matching
 * AmbientLightDialogViewEvent handler. Opening and closing both hinge on the animated flag:
 * viewDidLayout sets it to start the enter animations, dismissWithAnimation clears it, and the
 * backdrop's animation completion then fires dismissHandler once.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.lamp.ColorPickView
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

class AmbientLightDialogView : ComposeView<AmbientLightDialogViewAttr, AmbientLightDialogViewEvent>() {

    /**
     * Drives both the backdrop fade and the sheet slide. False means hidden, so the view first
     * lays out off screen and animates in when viewDidLayout sets it to true.
     */
    private var animated by observable(false)
    /**
     * Set once dismissHandler has run, so later animation completions while closed don't report
     * the dismissal again.
     */
    private var dismissNotified = false
    /**
     * y of the latest pan start; panToDismiss measures each move from it to build the new
     * translateY.
     */
    private var startY = 0f
    /**
     * Downward drag offset of the open sheet. Dragging only ever sets it to a positive value, and
     * it resets to 0 when a drag ends short of half the sheet height.
     */
    private var translateY by observable(0f)
    /**
     * Index of the tab shown in the tabbed layout: 0 color, 1 brightness, 2 mode.
     */
    private var selectedTab by observable(0)
    private var currentEnable by observable(false)
    /**
     * Brightness percentage kept in 0..100; brightnessProgress maps it to 0..1 for the bar fill.
     */
    private var currentBrightness by observable(50)
    private var currentColor by observable(Color(0xFFFF1D0F))
    /**
     * Mode code, one of MODE_VALUES (1, 2 or 4); any other value is replaced by 1 when it comes
     * in.
     */
    private var currentMode by observable(1)
    /**
     * Page y and progress captured when a brightness drag starts, so each move is measured from
     * the same origin.
     */
    private var brightnessPanStartPageY by observable(0f)
    private var brightnessPanStartProgress by observable(0f)
    /**
     * Swatches shown under the color wheel. upsertRecentColor reorders them and resetLight
     * restores DEFAULT_COLORS.
     */
    private val recentColors by observableList<Color>()

    /**
     * Registered in created and removed in dismissWithAnimation, so a back press while the dialog
     * is open runs the closing animation.
     */
    private val backPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    /**
     * Later attr changes are never read again, because all rendering uses these local copies.
     * Brightness is clamped, an unknown mode falls back to 1, and an empty initialColors list
     * falls back to DEFAULT_COLORS.
     */
    override fun created() {
        super.created()
        currentEnable = attr.enabled
        currentBrightness = attr.brightness.coerceIn(0, 100)
        currentColor = attr.color
        currentMode = if (attr.mode in MODE_VALUES) attr.mode else 1
        recentColors.addAll(attr.initialColors.takeIf { it.isNotEmpty() } ?: DEFAULT_COLORS.toList())
        (getPager() as BasePager).backPressHandler.addCallback(backPressCallback)
        KLog.i(
            "AmbientLightDialog",
            "打开${logDeviceName()}氛围灯弹窗：布局=${if (isCenteredLargeScreen()) "大屏居中" else "手机底部"}，" +
                "enable=$currentEnable brightness=$currentBrightness mode=$currentMode color=${currentColor.hexColor}"
        )
    }

    override fun createAttr(): AmbientLightDialogViewAttr = AmbientLightDialogViewAttr()

    override fun createEvent(): AmbientLightDialogViewEvent = AmbientLightDialogViewEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // The root fills the page as the backdrop. A bottom sheet is pushed to the end of
                // the column; a centered one goes to the middle.
                absolutePositionAllZero()
                if (ctx.isCenteredLargeScreen()) {
                    allCenter()
                } else {
                    justifyContentFlexEnd()
                }
                backgroundColor(if (ctx.animated) Color(0x80000000) else Color.TRANSPARENT)
                animation(Animation.linear(0.3f), ctx.animated)
            }
            event {
                // A tap on the backdrop closes the dialog; taps on the sheet itself are caught by
                // the sheet's own empty click handler.
                click {
                    ctx.dismissWithAnimation()
                }
                // Notify once the closing animation has finished
                animationCompletion {
                    // Only the closing transition (animated false) counts, and only the first time
                    // it completes.
                    if (!ctx.animated && !ctx.dismissNotified) {
                        ctx.dismissNotified = true
                        ctx.event.dismissHandler?.invoke()
                    }
                }
            }
            View {
                attr {
                    width(dialogWidth())
                    height(sheetHeight())
                    padding(top = getHdp(20), left = getWdp(24), right = getWdp(24), bottom = sheetBottomPadding())
                    backgroundColor((ctx.getPager() as BasePager).theme.colors.background)
                    borderRadius(
                        topLeft = getWdp(26),
                        topRight = getWdp(26),
                        bottomRight = if (isCenteredLargeScreen()) getWdp(26) else 0f,
                        bottomLeft = if (isCenteredLargeScreen()) getWdp(26) else 0f
                    )
                    // Closed, the sheet is shifted down by one of its own heights (bottom sheet)
                    // or two (centered, since it starts mid screen) so it is off screen. Open, it
                    // is offset only by the current drag distance.
                    transform(
                        if (ctx.animated) {
                            Translate(0f, 0f, 0f, ctx.translateY)
                        } else {
                            Translate(0f, if (isCenteredLargeScreen()) 2f else 1f)
                        }
                    )
                    animation(
                        Animation.springEaseIn(0.5f, 0.92f, 1.0f),
                        ctx.animated
                    )
                }
                event {
                    // Consumes taps on the sheet so they are not treated as backdrop taps that
                    // dismiss the dialog.
                    click {}
                    pan {
                        if (ctx.attr.isCouldPanDismiss) {
                            panToDismiss(it)
                        }
                    }
                }
                header()()
                // The inline layout keeps the color wheel on screen permanently and uses a row of
                // three mode buttons. Otherwise a tabbed area switches between color, brightness
                // and mode.
                if (ctx.attr.inlineModeSelector) {
                    inlineColorContent()()
                } else {
                    contentArea()()
                }
                if (ctx.attr.inlineModeSelector) {
                    inlineModeRow()()
                } else {
                    tabRow()()
                }
                backButton()()
            }
        }
    }

    /**
     * Color wheel and swatches in a fixed-height box, used by the inline layout, which has no
     * tabs.
     */
    private fun inlineColorContent(): ViewBuilder {
        return {
            View {
                attr {
                    height(getHdp(312))
                    justifyContentCenter()
                    alignItemsCenter()
                }
                colorContent()()
            }
        }
    }

    private fun header(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    height(getHdp(56))
                }
                Text {
                    attr {
                        text((ctx.getPager() as BasePager).getLanguage("device_c300i_light", "氛围灯"))
                        color((ctx.getPager() as BasePager).theme.colors.mainTextColor)
                        fontSize(getWsp(if (ctx.attr.inlineModeSelector) 19 else 20))
                        if (!ctx.attr.inlineModeSelector) {
                            fontWeightBold()
                        }
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        flex(1f)
                    }
                }
                headerActionButtons()()
            }
        }
    }

    /**
     * circleImageButton fixes its image and enabled flag when it is built, so each power state
     * gets its own prebuilt button and vif swaps between them as currentEnable changes. The reset
     * button is dimmed and ignores clicks while the light is off.
     */
    private fun headerActionButtons(): ViewBuilder {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentFlexEnd()
                    width(getWdp(128))
                    height(getHdp(58))
                }
                vif({ currentEnable }) {
                    circleImageButton("ambient_reset.png", enabled = true) {
                        resetLight()
                    }()
                }
                vif({ !currentEnable }) {
                    circleImageButton("ambient_reset.png", enabled = false) {
                        resetLight()
                    }()
                }
                View {
                    attr {
                        width(getWdp(12))
                    }
                }
                vif({ currentEnable }) {
                    circleImageButton("ambient_power_on.png") {
                        toggleEnable()
                    }()
                }
                vif({ !currentEnable }) {
                    circleImageButton("ambient_power_off.png") {
                        toggleEnable()
                    }()
                }
            }
        }
    }

    /**
     * Round image button of a fixed size, using height-based units on foldables. When enabled is
     * false it is drawn at 0.42 opacity and the click is swallowed without calling onClick.
     */
    private fun circleImageButton(imageName: String, enabled: Boolean = true, onClick: () -> Unit): ViewBuilder {
        val size = if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
        return {
            View {
                attr {
                    size(size, size)
                    opacity(if (enabled) 1f else 0.42f)
                }
                event {
                    click {
                        if (enabled) {
                            onClick()
                        }
                    }
                }
                Image {
                    attr {
                        size(size, size)
                        src(ambientAsset(imageName))
                        resizeContain()
                    }
                }
            }
        }
    }

    /**
     * Tabbed content; vif shows only the part whose index matches selectedTab.
     */
    private fun contentArea(): ViewBuilder {
        return {
            View {
                attr {
                    height(getHdp(300))
                    justifyContentCenter()
                    alignItemsCenter()
                }
                vif({ selectedTab == 0 }) {
                    colorContent()()
                }
                vif({ selectedTab == 1 }) {
                    brightnessContent()()
                }
                vif({ selectedTab == 2 }) {
                    modeContent()()
                }
            }
        }
    }

    /**
     * Native color wheel seeded with currentColor; its enabled state follows currentEnable. Each
     * change is parsed from the native string and handled as a wheel pick, which also moves that
     * color to the front of the swatch list.
     */
    private fun colorContent(): ViewBuilder {
        val ctx = this
        return {
            ColorPickView {
                attr {
                    alignSelfCenter()
                    size(getWdp(220), if (UIAdapter.isFold()) getHdp(220) else getWdp(220))
                    setCurrentColor(ctx.currentColor.hexColor.toString())
                    with("enabled", ctx.currentEnable)
                }
                event {
                    colorChanged {
                        ctx.selectColorFromWheel(Color(ctx.parseNativeColor(it.color)), "拖动${ctx.logDeviceName()}原生氛围灯色盘")
                    }
                }
            }
            recentColorRow()()
        }
    }

    /**
     * One round swatch per recent color. A swatch whose RGB matches currentColor has a solid fill
     * and a 3.8-unit ring in its own color at 40% opacity (grey for white). The others have no
     * ring and a fill at 40% opacity.
     */
    private fun recentColorRow(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(getHdp(20))
                    width(dialogWidth() - getWdp(72))
                    height(getHdp(44))
                    flexDirection(FlexDirection.ROW)
                    justifyContentSpaceEvenly()
                    alignItemsCenter()
                }
                vforIndex({ ctx.recentColors }) { color, index, _ ->
                    View {
                        attr {
                            val selected = ctx.colorsEqual(color, ctx.currentColor)
                            val coreSize = getWdp(36)
                            val size = coreSize + getWdp(7.6f)
                            size(size, if (UIAdapter.isFold()) getHdp(36) + getHdp(7.6f) else size)
                            borderRadius(size / 2f)
                            allCenter()
                            border(
                                Border(
                                    if (selected) getWdp(3.8f) else 0f,
                                    BorderStyle.SOLID,
                                    ctx.selectedBorderColor(color)
                                )
                            )
                        }
                        event {
                            click {
                                ctx.selectColorFromList(
                                    color,
                                    "点击${ctx.logDeviceName()}氛围灯常用色 index=$index"
                                )
                            }
                        }
                        View {
                            attr {
                                val coreSize = getWdp(36)
                                size(coreSize, if (UIAdapter.isFold()) getHdp(36) else coreSize)
                                borderRadius(coreSize / 2f)
                                backgroundColor(if (ctx.colorsEqual(color, ctx.currentColor)) color else color.opacity(0.4f))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Vertical brightness bar whose fill grows from the bottom to brightnessProgress of its
     * height. Taps and drags act only while the light is on. A tap at y sets progress to 1 - y /
     * height, so with a height of 200 a tap at y 50 gives 0.75 and brightness 75.
     */
    private fun brightnessContent(): ViewBuilder {
        val ctx = this
        val height = getHdp(262)
        val width = getWdp(106)
        return {
            View {
                attr {
                    width(width)
                    height(height)
                    borderRadius(getWdp(22))
                    backgroundColor((ctx.getPager() as BasePager).theme.colors.grey_1a)
                    overflow(false)
                    opacity(if (ctx.currentEnable) 1f else 0.42f)
                }
                event {
                    pan {
                        if (ctx.currentEnable) {
                            ctx.updateBrightnessByPan(it, height)
                        }
                    }
                    click {
                        if (ctx.currentEnable) {
                            val progress = (1f - it.y / height).coerceIn(0f, 1f)
                            ctx.setBrightnessFromProgress(progress, "点击${ctx.logDeviceName()}氛围灯亮度条")
                        }
                    }
                }
                View {
                    attr {
                        positionAbsolute()
                        bottom(0f)
                        width(width)
                        height(height * ctx.brightnessProgress())
                        backgroundLinearGradient(
                            Direction.TO_TOP,
                            ColorStop(Color(0xFFFFA184), 0f),
                            ColorStop((ctx.getPager() as BasePager).theme.colors.red_1, 1f)
                        )
                    }
                }
            }
        }
    }

    /**
     * One card per entry of MODE_NAMES. modeCard reads MODE_VALUES and MODE_IMAGES with the same
     * index, so all three arrays must stay in the same order.
     */
    private fun modeContent(): ViewBuilder {
        return {
            View {
                attr {
                    width(dialogWidth() - getWdp(48))
                    height(getHdp(306))
                    justifyContentSpaceBetween()
                }
                MODE_NAMES.forEachIndexed { index, name ->
                    modeCard(index, name)()
                }
            }
        }
    }

    private fun modeCard(index: Int, name: String): ViewBuilder {
        val ctx = this
        val mode = MODE_VALUES[index]
        return {
            View {
                attr {
                    // A card counts as selected only while the light is on, so turning the light
                    // off dims every card to 0.42 opacity.
                    val selected = ctx.currentMode == mode && ctx.currentEnable
                    height(getHdp(86))
                    borderRadius(getWdp(16))
                    backgroundColor((ctx.getPager() as BasePager).theme.colors.grey_1a)
                    border(
                        Border(
                            if (selected) getWdp(2) else 0f,
                            BorderStyle.SOLID,
                            (ctx.getPager() as BasePager).theme.colors.red_1
                        )
                    )
                    opacity(if (ctx.currentEnable && selected) 1f else 0.42f)
                    overflow(true)
                }
                event {
                    click {
                        if (ctx.currentEnable) {
                            ctx.selectMode(mode)
                        }
                    }
                }
                Image {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                        src(ctx.ambientAsset(MODE_IMAGES[index]))
                        resizeCover()
                    }
                }
                Text {
                    attr {
                        positionAbsolute()
                        right(getWdp(34))
                        top(getHdp(31))
                        text(name)
                        color(
                            if (ctx.currentEnable) {
                                (ctx.getPager() as BasePager).theme.colors.grey_4
                            } else {
                                (ctx.getPager() as BasePager).theme.colors.grey_3
                            }
                        )
                        fontSize(getWsp(16))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun tabRow(): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getHdp(20))
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }
                tabButton("颜色", 0)()
                tabButton("亮度", 1)()
                tabButton("模式", 2)()
            }
        }
    }

    /**
     * The inline layout's mode buttons for modes 1, 2 and 4, the same codes as MODE_VALUES.
     */
    private fun inlineModeRow(): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getHdp(20))
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }
                inlineModeButton(getLanguage("device_c300i_light_monochromatic", "单色"), 1)()
                inlineModeButton(getLanguage("device_c300i_light_Breathing", "呼吸"), 2)()
                inlineModeButton(getLanguage("device_c300i_light_Gradient", "渐变"), 4)()
            }
        }
    }

    private fun inlineModeButton(title: String, mode: Int): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    val selected = ctx.currentMode == mode && ctx.currentEnable
                    width((dialogWidth() - getWdp(72)) / 3f)
                    height(getHdp(46))
                    borderRadius(getWdp(23))
                    val colors = (ctx.getPager() as BasePager).theme.colors
                    backgroundColor(if (selected) colors.red_1 else colors.grey_1a)
                    allCenter()
                }
                event {
                    click {
                        if (ctx.currentEnable) {
                            ctx.selectMode(mode)
                        }
                    }
                }
                Text {
                    attr {
                        text(title)
                        color(
                            when {
                                ctx.currentMode == mode && ctx.currentEnable -> Color.WHITE
                                ctx.currentEnable -> (ctx.getPager() as BasePager).theme.colors.grey_4
                                else -> (ctx.getPager() as BasePager).theme.colors.grey_3
                            }
                        )
                        fontSize(getWsp(15))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Switching tabs works even while the light is off, but the highlighted look only shows while
     * it is on. Each click reports the index to tabChangeHandler.
     */
    private fun tabButton(title: String, index: Int): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    val selected = ctx.selectedTab == index && ctx.currentEnable
                    width((dialogWidth() - getWdp(72)) / 3f)
                    height(getHdp(54))
                    borderRadius(getWdp(27))
                    val colors = (ctx.getPager() as BasePager).theme.colors
                    backgroundColor(if (selected) colors.red_1 else colors.grey_1a)
                    allCenter()
                }
                event {
                    click {
                        ctx.selectedTab = index
                        ctx.event.tabChangeHandler?.invoke(index)
                        KLog.i(
                            "AmbientLightDialog",
                            "切换${ctx.logDeviceName()}氛围灯弹窗Tab: tab=${title} enable=${ctx.currentEnable}"
                        )
                    }
                }
                Text {
                    attr {
                        text(title)
                        color(
                            when {
                                ctx.selectedTab == index && ctx.currentEnable -> Color.WHITE
                                ctx.currentEnable -> (ctx.getPager() as BasePager).theme.colors.grey_4
                                else -> (ctx.getPager() as BasePager).theme.colors.grey_3
                            }
                        )
                        fontSize(getWsp(16))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Back button that runs the same dismissal as a backdrop tap or a back press.
     */
    private fun backButton(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(getHdp(28))
                    width(dialogWidth() - getWdp(48))
                    height(getHdp(58))
                    borderRadius(getWdp(29))
                    backgroundColor((ctx.getPager() as BasePager).theme.colors.grey_1a)
                    allCenter()
                }
                event {
                    click {
                        ctx.dismissWithAnimation()
                    }
                }
                Text {
                    attr {
                        text(getLanguage("common_back", "返回"))
                        color((ctx.getPager() as BasePager).theme.colors.mainTextColor)
                        fontSize(getWsp(if (ctx.attr.inlineModeSelector) 17 else 18))
                        if (!ctx.attr.inlineModeSelector) {
                            fontWeightBold()
                        }
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Each move computes translateY + y - startY and applies it only if the result is positive, so
     * the sheet can't be dragged above its rest position. Any state other than start or move ends
     * the drag. The sheet then closes if it was dragged past half its height (for example, more
     * than 300 on a 600-high sheet); otherwise it snaps back to 0.
     */
    private fun panToDismiss(params: PanGestureParams) {
        when (params.state) {
            "start" -> {
                startY = params.y
            }
            "move" -> {
                val nextY = translateY + params.y - startY
                if (nextY > 0f) {
                    translateY = nextY
                }
            }
            else -> {
                if (translateY > sheetHeight() / 2f) {
                    dismissWithAnimation()
                } else {
                    translateY = 0f
                }
            }
        }
    }

    /**
     * Returns at once if the dialog is already closing. Clearing animated starts the reverse
     * animations, and dismissHandler fires later from the backdrop's animation completion. The
     * back-press callback is removed here so it is not left registered.
     */
    private fun dismissWithAnimation() {
        if (!animated) {
            return
        }
        animated = false
        (getPager() as BasePager).backPressHandler.removeCallback(backPressCallback)
        KLog.i("AmbientLightDialog", "关闭${logDeviceName()}氛围灯弹窗")
    }

    private fun toggleEnable() {
        currentEnable = !currentEnable
        event.enableChangeHandler?.invoke(currentEnable)
        KLog.i("AmbientLightDialog", "切换${logDeviceName()}氛围灯开关: enable=$currentEnable")
    }

    /**
     * Restores the power state, brightness, color, mode, tab and swatch list to their defaults,
     * then reports them in a single resetHandler call. The individual change handlers are not
     * called.
     */
    private fun resetLight() {
        currentEnable = true
        currentBrightness = 50
        currentColor = Color(0xFFFF1D0F)
        currentMode = 1
        selectedTab = 0
        recentColors.clear()
        recentColors.addAll(DEFAULT_COLORS.toList())
        event.resetHandler?.invoke(currentEnable, currentBrightness, currentColor, currentMode)
        KLog.i("AmbientLightDialog", "恢复${logDeviceName()}氛围灯默认设置")
    }

    /**
     * A wheel pick forces mode 1 and moves the color to the front of the swatches, then notifies
     * both colorChangeHandler and colorPickerSelectHandler.
     */
    private fun selectColorFromWheel(color: Color, source: String) {
        currentColor = color
        currentMode = 1
        upsertRecentColor(color)
        event.colorChangeHandler?.invoke(color)
        event.colorPickerSelectHandler?.invoke(color)
        KLog.i("AmbientLightDialog", "$source: color=${color.hexColor}")
    }

    /**
     * A swatch pick also turns the light on locally and forces mode 1, but leaves the swatch order
     * unchanged. It notifies colorChangeHandler and recentColorSelectHandler.
     */
    private fun selectColorFromList(color: Color, source: String) {
        currentEnable = true
        currentColor = color
        currentMode = 1
        event.colorChangeHandler?.invoke(color)
        event.recentColorSelectHandler?.invoke(color)
        KLog.i("AmbientLightDialog", "$source: color=${color.hexColor}")
    }

    /**
     * Parses the wheel's decimal string as a Long and keeps only the low 32 bits, so a signed
     * value such as "-1" becomes 0xFFFFFFFF. Text that doesn't parse falls back to the default
     * color value.
     */
    private fun parseNativeColor(value: String): Long {
        return value.trim().toLongOrNull()?.and(0xFFFFFFFFL) ?: 0xFFFF1D0FL
    }

    private fun selectMode(mode: Int) {
        currentMode = if (mode in MODE_VALUES) mode else 1
        event.modeChangeHandler?.invoke(currentMode)
        KLog.i("AmbientLightDialog", "选择${logDeviceName()}氛围灯模式: mode=$currentMode")
    }

    /**
     * Converts 0..1 progress to a whole percentage (0.456 gives 46) and reports it on every call.
     */
    private fun setBrightnessFromProgress(progress: Float, source: String) {
        currentBrightness = (progress.coerceIn(0f, 1f) * 100f).roundToInt().coerceIn(0, 100)
        event.brightnessChangeHandler?.invoke(currentBrightness)
        KLog.i("AmbientLightDialog", "$source: brightness=$currentBrightness")
    }

    /**
     * Dragging up raises brightness. On start, the page y and current progress are stored; each
     * move subtracts deltaY / height from that start progress. With height 200, start progress 0.5
     * and a 100-unit upward drag, deltaY is -100 and progress becomes 1.0. Other states keep the
     * current value. Height is kept at least 1 so the division never divides by zero, and every
     * call reports the brightness.
     */
    private fun updateBrightnessByPan(params: PanGestureParams, height: Float) {
        val nextProgress = when (params.state) {
            "start" -> {
                brightnessPanStartPageY = params.pageY
                brightnessPanStartProgress = brightnessProgress()
                brightnessPanStartProgress
            }
            "move" -> {
                val deltaY = params.pageY - brightnessPanStartPageY
                (brightnessPanStartProgress - deltaY / height.coerceAtLeast(1f)).coerceIn(0f, 1f)
            }
            else -> brightnessProgress()
        }
        setBrightnessFromProgress(nextProgress, "拖动${logDeviceName()}氛围灯亮度条")
    }

    private fun brightnessProgress(): Float {
        return currentBrightness.coerceIn(0, 100) / 100f
    }

    /**
     * Rebuilds the list with the picked color first, followed by the earlier colors except those
     * with the same RGB, capped at DEFAULT_COLORS.size (6). From [A, B, C, D, E, F], picking C
     * gives [C, A, B, D, E, F], and picking a new G gives [G, A, B, C, D, E].
     */
    private fun upsertRecentColor(color: Color) {
        val next = mutableListOf(color)
        recentColors.forEach {
            if (!colorsEqual(it, color) && next.size < DEFAULT_COLORS.size) {
                next.add(it)
            }
        }
        recentColors.clear()
        recentColors.addAll(next)
    }

    /**
     * Compares only the low 24 bits, ignoring alpha. Infix and binds tighter than ==, so both
     * sides are masked before they are compared.
     */
    private fun colorsEqual(first: Color, second: Color): Boolean {
        return first.hexColor and 0xffffffL == second.hexColor and 0xffffffL
    }

    /**
     * Ring color for a selected swatch; white uses WHITE_COLOR_BORDER instead of itself, and
     * either is drawn at 40% opacity.
     */
    private fun selectedBorderColor(color: Color): Color {
        val borderColor = if (colorsEqual(color, Color.WHITE)) WHITE_COLOR_BORDER else color
        return borderColor.opacity(0.4f)
    }

    private fun logDeviceName(): String {
        return attr.logDeviceName.ifBlank { "设备" }
    }

    /**
     * Fixed width when centered on a large screen, full page width otherwise.
     */
    private fun dialogWidth(): Float {
        return if (isCenteredLargeScreen()) getWdp(402) / UIAdapter.widthScale else pagerData.pageViewWidth
    }

    /**
     * The inline sheet adds only the bottom safe area to its base height. The tabbed sheet adds
     * its whole bottom padding, which is that area plus 26. The safe area counts only when
     * pagerData.isOhOs is set.
     */
    private fun sheetHeight(): Float {
        val safeAreaBottom = if (pagerData.isOhOs) pagerData.navigationBarHeight else 0f
        return if (attr.inlineModeSelector) {
            getHdp(556) + safeAreaBottom
        } else {
            getHdp(584) + sheetBottomPadding()
        }
    }

    private fun sheetBottomPadding(): Float {
        val safeAreaBottom = if (pagerData.isOhOs) pagerData.navigationBarHeight else 0f
        return safeAreaBottom + getHdp(if (attr.inlineModeSelector) 12 else 26)
    }

    /**
     * Centering needs both the inline layout and a large screen, so the tabbed layout always sits
     * at the bottom.
     */
    private fun isCenteredLargeScreen(): Boolean {
        return attr.inlineModeSelector && UIAdapter.isLargeScreen()
    }

    private fun ambientAsset(name: String): ImageUri {
        return ImageUri.commonAssets("AmbientLightDialog/$name")
    }

    /**
     * Setting animated after the first layout, not in created, lets the view render closed first,
     * so the change animates it open.
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }

    /**
     * The length of DEFAULT_COLORS also caps the swatch list. MODE_VALUES, MODE_NAMES and
     * MODE_IMAGES are parallel arrays read with one index.
     */
    companion object {
        private val WHITE_COLOR_BORDER = Color(0xFF555555)
        private val DEFAULT_COLORS = arrayOf(
            Color(0xFFFFC7C7),
            Color(0xFFFF1D0F),
            Color(0xFFFFF8B8),
            Color(0xFFB1F6C0),
            Color(0xFFC6C7FF),
            Color(0xFFEEEEEE)
        )
        private val MODE_VALUES = intArrayOf(1, 2, 4)
        private val MODE_NAMES = arrayOf("单色模式", "呼吸模式", "渐变模式")
        private val MODE_IMAGES = arrayOf(
            "ambient_mode_mono.png",
            "ambient_mode_breath.png",
            "ambient_mode_gradient.png"
        )
    }
}

/**
 * DSL entry point that adds a new dialog to the container and applies init to it.
 */
fun ViewContainer<*, *>.AmbientLightDialogView(init: AmbientLightDialogView.() -> Unit) {
    addChild(AmbientLightDialogView(), init)
}
