/*
 * Full-screen overlay that shows a rounded message pill near the top, then dismisses itself. After
 * layout, animated becomes true and the pill's entrance plays; the 3000 ms timer started in
 * created sets it back to false and plays the exit. When that exit animation ends, the dismiss
 * handler from LampMsgDialogViewEvent runs. The text and the optional image come from
 * LampMsgDialogViewAttr.
 */
package com.example.sihookuiklydemo.lamp

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.ImageSpan
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.View

class LampMsgDialogView : ComposeView<LampMsgDialogViewAttr, LampMsgDialogViewEvent>() {

    /**
     * Drives both animations: false at creation, true after layout, and false again when the timer
     * fires.
     */
    var animated by observable(false)

    override fun created() {
        super.created()
        // The timer counts from creation, not from layout, so the pill stays up for 3 s minus the
        // time until first layout.
        setTimeout(3000) {
            animated = false
        }
    }

    override fun createEvent(): LampMsgDialogViewEvent {
        return LampMsgDialogViewEvent()
    }

    override fun createAttr(): LampMsgDialogViewAttr {
        return LampMsgDialogViewAttr()
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Set after layout so the change to true is animated instead of being the starting state.
        animated = true
    }

    override fun body(): ViewBuilder {
        val view = this
        return {

            attr {
                absolutePosition(
                    left = 0f,
                    right = 0f,
                    top = 0f,
                    bottom = 0f
                )
                justifyContentFlexStart()
                alignItemsCenter()
                if (view.animated) {
                    backgroundColor(Color(0, 0, 0, 0.0f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0.0f))
                }
                animation(
                    Animation.springEaseIn(0.5f, 0.92f, 1f),
                    view.animated
                )
            }

            // content
            View {


                attr {
                    allCenter()
                    // Width is the page width minus 24, for example 351 on a 375-wide page.
                    size(
                        view.pagerData.pageViewWidth - 12 * 2f,
                        48f
                    )
                    marginLeft(16f)
                    marginRight(16f)
                    // The cast means this view must sit in a BasePager page; anywhere else it
                    // throws.
                    backgroundColor((pager as BasePager).theme.colors.bg_2a)
                    borderRadius(24f)
                    marginTop(60f)
                    if (view.animated) {
                        transform(Translate(0f, 1f))
                    } else {
                        transform(Translate(0f, 0f))
                    }
                    // Only the transform depends on animated here, so this 0.1 s linear animation
                    // moves only the pill.
                    animation(
                        Animation.linear(0.1f),
                        view.animated
                    )

                }

                event {
                    // Runs after every pill animation; the check on animated skips the entrance
                    // and reports only the exit.
                    animationCompletion {
                        if (!view.animated) {
                            // If no onDissMiss handler is set, the toast finishes its exit and
                            // nothing is notified.
                            view.event.disMissHandler?.invoke()
                        }
                    }
                }

                RichText {
                    attr {
                        view.attr.msg?.let {
                            text(it)
                        }
                        color((pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        textAlignCenter()
                    }
                    // Added only when imgSrc is set, and loaded from the page's assets at 28 by
                    // 28.
                    view.attr.imgSrc?.also {
                        ImageSpan {
                            size(28f, 28f)
                            src(ImageUri.pageAssets(it))
                        }
                    }
                    Span {
                        view.attr.msg?.let {
                            fontSize(12f).text(it)
                        }
                    }
                }

            }

        }
    }
}
