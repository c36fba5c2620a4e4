/*
 * Shows a bottom-sheet massage settings dialog: a full-screen dimmed layer with a panel pinned to
 * its bottom edge. The observable `animated` flag drives the opening and closing springs. It turns
 * true after the first layout and false on any dismiss. Every close path goes through
 * `dismissWithAnimation`: a tap on the dim layer, the back button, a back press, or a long enough
 * drag. After the closing animation finishes, `dismissHandler` is invoked a single time. Strength
 * and mode taps write the clamped value onto the attr and report it through the matching event
 * handler.
 */
package com.example.sihookuiklydemo.t5.component

import com.example.sihookuiklydemo.base.BasePager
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
 * T5 按摩设置底部弹窗。
 */
class T5MassageSettingsDialogView : ComposeView<T5MassageSettingsDialogViewAttr, T5MassageSettingsDialogViewEvent>() {

    companion object {}

    /**
     * False until the first layout and true while the sheet is shown. Switching it back to false
     * starts the close animation on both the dim layer and the panel.
     */
    private var animated by observable(false)
    /**
     * Ensures `dismissHandler` runs at most once, even if `animationCompletion` fires again while
     * `animated` is false.
     */
    private var dismissNotified = false
    /**
     * Finger y position recorded when a pan starts; later move events measure from it.
     */
    private var startY = 0f
    /**
     * Downward drag offset of the panel, where 0 is the resting spot. It is applied only while
     * `animated` is true.
     */
    private var translateY by observable(0f)
    /**
     * Back presses take the same close path as a tap on the dim layer, including the idempotence
     * check.
     */
    private val backPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    override fun createEvent(): T5MassageSettingsDialogViewEvent {
        return T5MassageSettingsDialogViewEvent()
    }

    override fun createAttr(): T5MassageSettingsDialogViewAttr {
        return T5MassageSettingsDialogViewAttr()
    }

    override fun created() {
        super.created()
        // 接管返回手势，返回时关闭 T5 弹窗。
        (pager as BasePager).backPressHandler.addCallback(backPressCallback)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                // Dim alpha is 0.22 while shown and 0 otherwise; the animation below eases between
                // the two as the flag flips.
                backgroundColor(if (ctx.animated) Color(0, 0, 0, 0.22f) else Color(0, 0, 0, 0f))
                animation(
                    Animation.springEaseIn(
                        0.5f,
                        0.92f,
                        1f,
                    ),
                    ctx.animated,
                )
            }
            event {
                click { dismissWithAnimation() }
                // Completion also fires after the opening animation; the `!ctx.animated` check
                // limits the dismiss callback to the closing one.
                animationCompletion {
                    if (!ctx.animated && !dismissNotified) {
                        dismissNotified = true
                        ctx.event.dismissHandler?.invoke()
                    }
                }
            }

            View {
                attr {
                    height(sheetHeight)
                    padding(24.hdp, 24.wdp, sheetBottomPadding, 24.wdp)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    borderRadius(24.wdp, 24.wdp, 0f, 0f)
                    // While shown, only the drag offset moves the panel, so a drag reset to 0
                    // springs it back to rest.
                    if (ctx.animated) {
                        transform(Translate(0f, offsetY = translateY))
                    } else {
                        // The hidden state uses a proportional y shift of 1f instead of a pixel
                        // offset. The panel therefore starts and ends away from its resting spot
                        // regardless of its height.
                        transform(Translate(0f, 1f))
                    }
                    animation(
                        Animation.springEaseIn(
                            0.5f,
                            0.92f,
                            1f,
                        ),
                        ctx.animated,
                    )
                }
                event {
                    // 拦截面板内点击，避免触发遮罩关闭
                    click {  }
                    pan {
                        // Drag-to-dismiss is opt-in through the attr flag; without it, pans on the
                        // panel are ignored.
                        if (ctx.attr.isCouldPanDismiss) {
                            panToDismiss(it)
                        }
                    }
                }

                Text {
                    attr {
                        text("按摩设置")
                        color((pager as BasePager).theme.colors.mainTextColor)
                        fontSize(18.wsp)
                        fontWeightBold()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                strengthRow()
                modeRows()
                backButton()
            }
        }
    }

    /**
     * Strength levels 1 to 3 laid out after the label with fixed gaps; each button's selected
     * state is read from `attr.currentStrength` on every render.
     */
    private fun ViewContainer<*, *>.strengthRow() {
        val ctx = this@T5MassageSettingsDialogView
        View {
            attr {
                marginTop(26.hdp)
                flexDirectionRow()
                alignItemsCenter()
            }
            rowLabel("力度")
            optionButton("弱", ctx.attr.currentStrength == 1, columnCount = 3) { selectStrength(1) }
            View {
                attr { width(optionGap) }
            }
            optionButton("中", ctx.attr.currentStrength == 2, columnCount = 3) { selectStrength(2) }
            View {
                attr { width(optionGap) }
            }
            optionButton("强", ctx.attr.currentStrength == 3, columnCount = 3) { selectStrength(3) }
        }
    }

    /**
     * Five modes in two rows of three-column-width buttons. In the first row, space-between
     * spreads three buttons over `optionsAreaWidth`. When the width is not clamped, the leftover
     * space equals two `optionGap`s, so the second row's two buttons line up under the first two
     * columns.
     */
    private fun ViewContainer<*, *>.modeRows() {
        val ctx = this@T5MassageSettingsDialogView
        View {
            attr {
                marginTop(22.hdp)
                flexDirectionRow()
            }
            rowLabel("模式")
            View {
                attr {
                    width(optionsAreaWidth)
                }
                View {
                    attr {
                        flexDirectionRow()
                        justifyContentSpaceBetween()
                    }
                    optionButton("舒展", ctx.attr.currentMode == 1, columnCount = 3) { selectMode(1) }
                    optionButton("推拿", ctx.attr.currentMode == 2, columnCount = 3) { selectMode(2) }
                    optionButton("猫步", ctx.attr.currentMode == 3, columnCount = 3) { selectMode(3) }
                }
                View {
                    attr {
                        marginTop(12.hdp)
                        flexDirectionRow()
                    }
                    optionButton("深压", ctx.attr.currentMode == 4, columnCount = 3) { selectMode(4) }
                    View {
                        attr { width(optionGap) }
                    }
                    optionButton("蜂振", ctx.attr.currentMode == 5, columnCount = 3) { selectMode(5) }
                }
            }
        }
    }

    private fun ViewContainer<*, *>.rowLabel(text: String) {
        Text {
            attr {
                this.text(text)
                width(labelWidth)
                color((pager as BasePager).theme.colors.grey_4)
                fontSize(13.wsp)
                useDpFontSizeDim(true)
            }
        }
    }

    /**
     * A pill button whose fill and text colour switch on `selected`; the fill change animates
     * linearly over 0.12 when the flag changes.
     */
    private fun ViewContainer<*, *>.optionButton(
        text: String,
        selected: Boolean,
        columnCount: Int,
        onClick: () -> Unit,
    ) {
        View {
            attr {
                width(optionWidth(columnCount))
                height(36.hdp)
                borderRadius(18.wdp)
                backgroundColor(
                    if (selected) (pager as BasePager).theme.colors.red else (pager as BasePager).theme.colors.grey_1a,
                )
                allCenter()
                animation(
                    Animation.linear(0.12f),
                    selected,
                )
            }
            event {
                click { onClick() }
            }
            Text {
                attr {
                    this.text(text)
                    color(
                        if (selected) {
                            (pager as BasePager).theme.colors.background
                        } else {
                            (pager as BasePager).theme.colors.grey_4
                        },
                    )
                    fontSize(13.wsp)
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun ViewContainer<*, *>.backButton() {
        View {
            attr {
                marginTop(42.hdp)
                // Full page width minus the panel's 24 left and 24 right padding.
                width(pagerData.pageViewWidth - 48.wdp)
                height(50.hdp)
                borderRadius(25.wdp)
                backgroundColor((pager as BasePager).theme.colors.grey_1a)
                allCenter()
            }
            event {
                click { dismissWithAnimation() }
            }
            Text {
                attr {
                    this.text("返回")
                    color((pager as BasePager).theme.colors.mainTextColor)
                    fontSize(16.wsp)
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * The value is clamped before it is stored, so both the stored value and the handler argument
     * always stay in 1..3.
     */
    private fun selectStrength(strength: Int) {
        attr.currentStrength = strength.coerceIn(1, 3)
        event.strengthChangeHandler?.invoke(attr.currentStrength)
        KLog.i("T5MassageSettingsDialog", "选择T5按摩力度: strength=${attr.currentStrength}")
    }

    private fun selectMode(mode: Int) {
        // The clamp range 1..5 matches the five mode buttons.
        attr.currentMode = mode.coerceIn(1, 5)
        event.modeChangeHandler?.invoke(attr.currentMode)
        KLog.i("T5MassageSettingsDialog", "选择T5按摩模式: mode=${attr.currentMode}")
    }

    /**
     * Returns early if the dialog is already closing or has not laid out yet, so repeated taps or
     * a back press after a drag close do nothing.
     */
    private fun dismissWithAnimation() {
        if (!animated) {
            return
        }
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(backPressCallback)
        KLog.i("T5MassageSettingsDialog", "关闭T5按摩设置弹窗")
    }

    /**
     * Any state other than "start" or "move" ends the drag. The panel then either closes or snaps
     * back depending on how far it was pulled.
     */
    private fun panToDismiss(param: PanGestureParams) {
        when (param.state) {
            "start" -> startY = param.y
            "move" -> {
                val nextY = translateY + param.y - startY
                // Only positive offsets are kept, so the panel is never dragged above its resting
                // spot.
                if (nextY > 0f) {
                    translateY = nextY
                }
            }
            else -> {
                // The threshold is half the sheet height. For example, with `sheetHeight` 358, a
                // drag ending at 180 closes the sheet, while one ending at 170 resets `translateY`
                // to 0.
                if (translateY > sheetHeight / 2) {
                    dismissWithAnimation()
                } else {
                    translateY = 0f
                }
            }
        }
    }

    private val labelWidth: Float
        get() = 44.wdp

    private val optionGap: Float
        get() = 12.wdp

    /**
     * Page width minus the 48 of horizontal padding and the label width, but never below 240. For
     * example, 375 − 48 − 44 gives 283.
     */
    private val optionsAreaWidth: Float
        get() = (pagerData.pageViewWidth - 48.wdp - labelWidth).coerceAtLeast(240.wdp)

    /**
     * Subtracts the gaps between columns and splits the rest evenly, with a floor of 60. For
     * example, (283 − 2·12) / 3 ≈ 86.3.
     */
    private fun optionWidth(columnCount: Int): Float {
        val gaps = optionGap * (columnCount - 1)
        return ((optionsAreaWidth - gaps) / columnCount).coerceAtLeast(60.wdp)
    }

    /**
     * Includes the bottom padding; it sets the panel height and also the drag-dismiss threshold.
     */
    private val sheetHeight: Float
        get() = 330.hdp + sheetBottomPadding

    /**
     * On OhOs the navigation bar height is added, keeping the back button above it.
     */
    private val sheetBottomPadding: Float
        get() = if (pagerData.isOhOs) pagerData.navigationBarHeight + 28.hdp else 28.hdp

    /**
     * Setting the flag only after layout lets the panel first render hidden and then spring up
     * into view.
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }
}

/**
 * 按摩设置对话框组件
 */
fun ViewContainer<*, *>.T5MassageSettingsDialogView(init: T5MassageSettingsDialogView.() -> Unit) {
    // Creates the dialog and runs `init` on it, so callers can set attrs and event handlers before
    // it is shown.
    addChild(T5MassageSettingsDialogView(), init)
}
