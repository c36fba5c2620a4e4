/*
 * Base class for a dialog that is either a bottom sheet or a centred card, depending on the page
 * parameters and screen size. Subclasses supply only the inner content through dialogContent().
 * The base draws the mask, the panel, a handle bar and the title. Everything visible is tied to
 * the inherited animated flag. viewDidLayout() sets it to true, which animates the dialog in.
 * requestDismiss() sets it to false, and the mask's animationCompletion then runs the teardown and
 * the cancel handler.
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

abstract class AdaptiveActionDialogView<A : AdaptiveActionDialogAttr, E : AdaptiveActionDialogEvent> : JalralorBaseDialogView<A, E>() {

    // Ensures the cancel callback fires only once per dismissal
    private var dismissEventSent = false

    /**
     * The dialog is centred when the page params carry isPad=true or UIAdapter reports a large
     * screen; otherwise it sits at the bottom.
     */
    protected val isCenteredDialog: Boolean
        get() = pagerData.params.optBoolean("isPad") || UIAdapter.isLargeScreen()

    /**
     * In centred mode the width is the smaller of the page width less 48 wdp margin and
     * largeScreenMaxWidth in wdp. In bottom mode the sheet spans the full page width.
     */
    fun adaptiveDialogWidth(): Float {
        return if (isCenteredDialog) {
            minOf(pagerData.pageViewWidth - getWdp(48), getWdp(attr.largeScreenMaxWidth))
        } else {
            pagerData.pageViewWidth
        }
    }

    // Scales a value from the design height to the actual dialog height
    fun adaptiveDialogHeight(gapValue: Float): Float {
        // For example, with dialogHeight 400 and designHeight 800, a gap of 30 becomes 15. A
        // designHeight of 0 gives Infinity or NaN.
        return attr.dialogHeight * gapValue / attr.designHeight
    }

    protected abstract fun dialogContent(): ViewBuilder

    /**
     * Closing only reverses the animations; removeCallback and the cancel handler run later, in
     * animationCompletion, once the hide animation ends.
     */
    protected fun requestDismiss() {
        animated = false
    }

    override fun body(): ViewBuilder {
        val ctx = this
        // Vertical percentage offset used while the dialog is hidden
        val translateFactor = if (isCenteredDialog) 1.5f else 1.2f
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                alignItemsCenter()
                if (ctx.isCenteredDialog) {
                    justifyContentCenter()
                } else {
                    justifyContentFlexEnd()
                }
                // The mask colour follows animated, so it fades in on show and back to transparent
                // on dismiss.
                backgroundColor(if (ctx.animated) ctx.colors.dialogMaskBackground else Color.TRANSPARENT)
                animation(
                    Animation.springEaseIn(1f, 0.92f, 1f),
                    ctx.animated
                )
            }
            event {
                click {
                    // Tapping the mask closes the dialog only when both isCouldCancel and
                    // isTouchCancel are set.
                    if (ctx.attr.isCouldCancel && ctx.attr.isTouchCancel) {
                        KLog.i(
                            "自适应弹窗",
                            "点击遮罩，开始关闭${ctx.attr.titleName}"
                        )
                        ctx.requestDismiss()
                    }
                }
                animationCompletion {
                    // Completion fires after the show animation too; checking !animated restricts
                    // teardown to the hide animation, and the flag stops it from running twice.
                    if (!ctx.animated && !ctx.dismissEventSent) {
                        ctx.dismissEventSent = true
                        ctx.removeCallback()
                        KLog.i("自适应弹窗", "关闭${ctx.attr.titleName}")
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }
            View {
                attr {
                    size(ctx.adaptiveDialogWidth(), ctx.attr.dialogHeight)
                    backgroundColor(ctx.colors.background)
                    paddingBottom(ctx.adaptiveDialogHeight(30f))
                    if (ctx.isCenteredDialog) {
                        borderRadius(getWdp(16))
                    } else {
                        borderRadius(getWdp(16), getWdp(16), 0f, 0f)
                    }
                    // While shown, the panel uses translateY, which the pan gesture may change.
                    // While hidden, it sits at translateFactor, off its resting position.
                    transform(
                      if (ctx.animated) 
                        Translate(0f, offsetY = ctx.translateY) 
                        else Translate(0f, translateFactor)
                    )
                    animation(
                        Animation.springEaseIn(0.5f, 0.92f, 1f),
                        ctx.animated
                    )
                }
                event {
                    // The empty handler gives the panel its own click, so taps inside it are not
                    // handled as mask taps that would close the dialog.
                    click { }
                    pan {
                        if (ctx.attr.isCouldCancel && ctx.attr.isCouldPanDismiss) {
                            ctx.panToDismiss(it)
                        }
                    }
                }
                // Small rounded grey bar centred at the top of the panel, acting as a drag handle.
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(ctx.colors.grey_1)
                        size(getWdp(40), ctx.adaptiveDialogHeight(3f))
                        marginTop(ctx.adaptiveDialogHeight(6f))
                        borderRadius(getWdp(2))
                    }
                }
                Text {
                    attr {
                        text(ctx.attr.titleName)
                        color(ctx.colors.mainTextColor)
                        fontSize(getWsp(16))
                        marginTop(ctx.adaptiveDialogHeight(16f))
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                // The subclass content is appended inside the panel, below the handle and title.
                ctx.dialogContent().invoke(this)
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting animated only after the first layout makes the panel start from its hidden
        // transform and animate into view.
        animated = true
        KLog.i(
            "自适应弹窗",
            "显示${attr.titleName}：居中=$isCenteredDialog，宽=${adaptiveDialogWidth()}，高=${attr.dialogHeight}"
        )
    }
}
