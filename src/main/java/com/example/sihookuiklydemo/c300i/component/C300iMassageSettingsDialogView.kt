/*
 * Shows a massage settings panel where the user picks a strength level and a massage mode. It sits
 * at the bottom of the page on phones and in the centre on large screens. The panel opens when
 * `viewDidLayout` sets `animated`, which fades in the backdrop and springs the panel into place.
 * Taps on an option write `currentLevel` or `currentMode` into the attr and forward the value to
 * the matching event handler. Back press, a backdrop tap, the back button or a long enough
 * downward drag all call `dismiss`. `dismiss` starts the closing animation, and the
 * `animationCompletion` handler then reports the dismissal once.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.utils.getLanguage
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

class C300iMassageSettingsDialogView : ComposeView<C300iMassageSettingsDialogViewAttr, C300iMassageSettingsDialogViewEvent>() {
    /**
     * Stays false until the first layout; setting it true opens the panel and setting it false
     * closes it, and `dismiss` uses it as a guard so closing runs once.
     */
    private var animated by observable(false)
    /**
     * Downward drag offset applied only while `animated`; it is clamped to zero or more and reset
     * to 0 when a drag ends short of the dismiss threshold.
     */
    private var translateY by observable(0f)
    private var panStartPageY = 0f
    /**
     * Set only by `dismiss`, so the completion of the opening animation can be told apart from the
     * closing one.
     */
    private var dismissPending = false
    /**
     * Registered in `created` and removed in `dismiss`, so the system back action closes this
     * dialog while it is showing.
     */
    private val backCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            dismiss()
        }
    }

    override fun created() {
        super.created()
        (pager as BasePager).backPressHandler.addCallback(backCallback)
        KLog.i("C300iMassageSettingsDialogView", "打开按摩设置弹窗：布局=${if (isCenteredLargeScreen()) "大屏居中" else "手机底部"}，page=${pagerData.pageViewWidth}x${pagerData.pageViewHeight}，screen=${UIAdapter.isTablet}/${UIAdapter.isFold}/${UIAdapter.isLargeScreen}")
    }

    override fun createAttr(): C300iMassageSettingsDialogViewAttr = C300iMassageSettingsDialogViewAttr()

    override fun createEvent(): C300iMassageSettingsDialogViewEvent = C300iMassageSettingsDialogViewEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        val levels = arrayOf(getLanguage("device_c300i_hot_compress_mode_1", "舒缓"), getLanguage("sitting_healthy_relax", "放松"), getLanguage("device_c300i_massage_mode_strong", "强劲"))
        // The order must match `MODE_VALUES`, because the column index of a title picks its
        // protocol value.
        val modeTitles = arrayOf(getLanguage("device_c300i_massage_mode_5", "海浪"), getLanguage("device_c300i_massage_mode_1", "猫步"), getLanguage("device_c300i_massage_mode_2", "犀奔"), getLanguage("device_c300i_massage_mode_3", "蛇行"), getLanguage("device_c300i_massage_mode_4", "蝶舞"))
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                if (isCenteredLargeScreen()) justifyContentCenter() else justifyContentFlexEnd()
                alignItemsCenter()
                // The backdrop tint and the panel transform change only when `animated` flips, and
                // the animation bound to `animated` springs between the two states.
                backgroundColor(if (animated) Color(0x00,0x00, 0x00, 0.45f) else Color.TRANSPARENT)
                animation(
                    Animation.springEaseIn(0.5f, 0.92f, 1f),
                    animated
                )
            }
            event {
                click { dismiss() }
                // This also fires after the opening animation; the `!animated && dismissPending`
                // check keeps that case from reporting a dismissal, and clearing the flag first
                // keeps the handler to a single call.
                animationCompletion {
                    if (!animated && dismissPending) {
                        dismissPending = false
                        ctx.event.getOnDismissHandler()?.invoke()
                    }
                }
            }
            View {
                attr {
                    width(dialogWidth())
                    height(433f.hdp)
                    padding(28.hdp, 24.wdp, 24.hdp, 24.wdp)
                    backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    borderRadius(
                        32.wdp,
                        32.wdp,
                        if (isCenteredLargeScreen()) 32.wdp else 0f,
                        if (isCenteredLargeScreen()) 32.wdp else 0f
                    )
                    // While closed, the panel is shifted down by 1, or by 2 in the centred layout,
                    // so it slides in from below; while open, it follows `translateY`.
                    transform(
                        if (animated) {
                            Translate(0f, offsetY = translateY)
                        } else {
                            Translate(0f, if (isCenteredLargeScreen()) 2f else 1f)
                        }
                    )
                    animation(
                        Animation.springEaseIn(0.5f, 0.92f, 1f),
                        animated
                    )
                }
                event {
                    // An empty handler on the panel means a tap inside it does not reach the
                    // backdrop's dismiss handler.
                    click { }
                    pan { handlePan(it) }
                }
                Text {
                    attr {
                        text(getLanguage("device_massage", "按摩"))
                        alignSelfCenter()
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        fontSize(22.wsp)
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        text("力度档位")
                        marginTop(26.hdp)
                        color((ctx.pager as BasePager).theme.colors.grey_4)
                        fontSize(16.wsp)
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        width(dialogWidth() - 48.wdp)
                        marginTop(12.hdp)
                        flexDirectionRow()
                        justifyContentSpaceBetween()
                    }
                    // The array index is both the stored level and the value passed to the
                    // handler; `selected` is a lambda so it is read against the current attr
                    // value.
                    levels.forEachIndexed { index, level ->
                        optionButton(level, { index == ctx.attr.currentLevel }, index) {
                            ctx.attr.currentLevel = index
                            ctx.event.getOnLevelChangedHandler()?.invoke(index)
                            KLog.i("C300iMassageSettingsDialogView", "选择按摩力度：${index + 1}")
                        }.invoke(this)
                    }
                }
                Text {
                    attr {
                        text("按摩模式")
                        marginTop(20.hdp)
                        color((ctx.pager as BasePager).theme.colors.grey_4)
                        fontSize(16.wsp)
                        useDpFontSizeDim(true)
                    }
                }
                // Builds rows of three. With five modes, `row` takes the values 0 and 3, and the
                // second row covers columns 3 until `minOf(6, 5)`, that is columns 3 and 4.
                for (row in modeTitles.indices step 3) {
                    View {
                        attr {
                            width(dialogWidth() - 48.wdp)
                            // Only the first row gets a top margin; the gap between rows comes
                            // from each button's bottom margin.
                            if (row == 0) marginTop(12.hdp)
                            flexDirectionRow()
                        }
                        for (column in row until minOf(row + 3, modeTitles.size)) {
                            val title = modeTitles[column]
                            val mode = MODE_VALUES[column]
                            // `column - row` gives the position within the row (0 to 2), which
                            // `optionButton` uses to drop the right margin of the third button.
                            optionButton(title, { mode == ctx.attr.currentMode }, column - row) {
                                ctx.attr.currentMode = mode
                                ctx.event.getOnModeChangedHandler()?.invoke(mode)
                                KLog.i("C300iMassageSettingsDialogView", "选择按摩模式：$title，协议值=$mode")
                            }.invoke(this)
                        }
                    }
                }
                // A flexible spacer takes the leftover height of the fixed 433-high panel, pushing
                // the back button to the bottom.
                View {
                    attr { flex(1f) }
                }
                backButton { dismiss() }.invoke(this)
            }
        }
    }

    /**
     * Button width is the content width less two gaps and 1 unit of slack, divided by three. For
     * example, with 343 of content and a gap of 12, the width is (343 - 24 - 1) / 3 = 106. The 1
     * unit of slack keeps three buttons plus two gaps from exceeding the row.
     */
    private fun optionButton(title: String, selected: () -> Boolean, index: Int, onClick: () -> Unit): ViewBuilder {
        val ctx = this
        val gap = 12.wdp
        // three buttons per row separated by two gaps
        val buttonWidth = (dialogWidth() - 48.wdp - 2f * gap - 1f) / 3f
        return {
            View {
                attr {
                    width(buttonWidth)
                    height(40.hdp)
                    marginRight(if (index % 3 == 2) 0f else gap)
                    marginBottom(12.hdp)
                    borderRadius(22.wdp)
                    backgroundColor(if (selected()) (ctx.pager as BasePager).theme.colors.jalralor_red else (ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                }
                event {
                    click { onClick() }
                }
                Text {
                    attr {
                        text(title)
                        color(if (selected()) Color.WHITE else (ctx.pager as BasePager).theme.colors.mainTextColor)
                        fontSize(17.wsp)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun backButton(action: () -> Unit): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    width(dialogWidth() - 48.wdp)
                    height(58.hdp)
                    borderRadius(29.wdp)
                    backgroundColor((ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                }
                event { click { action() } }
                Text {
                    attr {
                        text(getLanguage("common_back", "返回"))
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        fontSize(19.wsp)
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Returns early if the panel is not open, so repeated triggers from back press, backdrop,
     * button or drag do nothing, and so does a call made before the first layout.
     */
    private fun dismiss() {
        if (!animated) return
        dismissPending = true
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(backCallback)
        KLog.i("C300iMassageSettingsDialogView", "关闭按摩设置弹窗")
    }

    private fun isCenteredLargeScreen(): Boolean {
        return UIAdapter.isLargeScreen
    }

    private fun dialogWidth(): Float {
        // The centred panel is 402 design units divided by `widthScale`; on phones it spans the
        // full page width.
        return if (isCenteredLargeScreen()) 402.wdp / UIAdapter.widthScale else pagerData.pageViewWidth
    }

    /**
     * `start` records the touch position, and `move` sets the offset clamped at zero so upward
     * drags cannot lift the panel. Every other state ends the drag: if the offset is more than
     * half of 433.hdp (216.5 when hdp is 1), the panel is dismissed; otherwise it snaps back to 0.
     */
    private fun handlePan(event: PanGestureParams) {
        when (event.state) {
            "start" -> {
                panStartPageY = event.pageY
                KLog.i("C300iMassageSettingsDialogView", "开始下拉按摩设置弹窗：pageY=${event.pageY}")
            }
            "move" -> translateY = maxOf(0f, event.pageY - panStartPageY)
            else -> {
                KLog.i("C300iMassageSettingsDialogView", "结束下拉按摩设置弹窗：translateY=$translateY")
                if (translateY > 433f.hdp / 2f) dismiss() else translateY = 0f
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting `animated` after the first layout is what starts the opening animation from the
        // closed transform.
        animated = true
    }

    companion object {
        // protocol values of the massage modes, in display order
        private val MODE_VALUES = arrayOf(0x0E, 0x0A, 0x0B, 0x0C, 0x0D)
    }
}

/**
 * C300i 按摩设置弹窗视图容器
 */
fun ViewContainer<*, *>.C300iMassageSettingsDialogView(
    init: C300iMassageSettingsDialogView.() -> Unit
) {
    // Creates a new dialog and adds it as a child, applying `init` to configure its attr and event
    // handlers.
    addChild(C300iMassageSettingsDialogView(), init)
}
