/*
 * Shows a toast message over a dimmed backdrop. After it is hidden again, it calls the registered
 * dismiss handler. After the first layout, the observable animated flag turns true and the
 * attribute blocks re-run, so the backdrop darkens and the box slides into place. A timer started
 * at creation turns the flag false, which reverses both animations. When the box animation
 * finishes with the flag false, the event's handler is invoked.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

public class ToastDialogView : ComposeView<ToastDialogAttr, ToastDialogEvent>() {

    var animated by observable(false)
    override fun created() {
        super.created()
        // The one-second delay counts from creation, not from layout, so the toast is fully shown
        // for less than a second.
        setTimeout(1000) {
            animated = false
        }
    }

    override fun attr(init: ToastDialogAttr.() -> Unit) {
        super.attr(init)
    }

    override fun body(): ViewBuilder {
        // Inside the builder lambdas, this refers to each view's receiver, so ctx keeps hold of
        // the toast itself.
        val ctx = this

        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                // TOP places the box at the start and CENTER in the middle. Any other gravity
                // places it at the end.
                when(ctx.attr.toastGravity) {
                    ToastGravity.TOP -> {
                        justifyContentFlexStart()
                    }
                    ToastGravity.CENTER -> {
                        justifyContentCenter()
                    }
                    else -> {
                        justifyContentFlexEnd()
                    }
                }

                alignItemsCenter()

                // The backdrop is 50% black while shown and fully transparent while hidden.
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }

                // This spring animation is keyed on animated, so flipping the flag animates the
                // backdrop colour.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
            }
            View {
                attr {
                    allCenter()
                    // The box keeps 12 on each side. For example, a page width of 375 gives a box
                    // 351 wide.
                    size(width = ctx.pagerData.pageViewWidth - 24f, height = 60f)
                    marginLeft(12f)
                    marginRight(12f)
                    // The page must be a BasePager, or this cast throws.
                    backgroundColor((pager as BasePager).theme.colors.toastBackground)
                    borderRadius(8f)


                    // j is the vertical offset while hidden and t the offset while shown. CENTER
                    // keeps the defaults 1 and 0, just as BOTTOM does.
                    var j = 1f
                    var t = 0f
                    when(ctx.attr.toastGravity) {
                        ToastGravity.BOTTOM -> {
                            marginBottom(100f)
                            j = 1f
                            t = 0f
                        }

                        ToastGravity.TOP -> {
                            marginTop(100f)
                            t = 1f
                            j = 0f
                        }


                        else ->{}
                    }

                    if (ctx.animated) {
                        transform(Translate(0f, t))
                    } else {
                        transform(Translate(0f, j))
                    }
                    animation(Animation.linear(0.1f), ctx.animated)

                }
                event {
                    // Completion also fires after the show animation. The check makes sure the
                    // handler runs only after hiding.
                    animationCompletion {
                        if (!ctx.animated) {
                            ctx.event.getDisMissHandler()?.invoke()
                        }
                    }

                }
                Text {
                    attr {
                        // When msg is null, no text is set.
                        ctx.attr.msg?.let { text(it) }
                        color(Color.WHITE)
                        useDpFontSizeDim(true)
                        textAlignCenter()
                    }
                }
            }
        }
    }


    override fun viewDidLayout() {
        super.viewDidLayout()
        // This turns the flag true once the box has been laid out in its hidden state, which
        // starts the show animations.
        animated = true
    }

    override fun createAttr(): ToastDialogAttr {
        return ToastDialogAttr()
    }

    override fun createEvent(): ToastDialogEvent {
        return ToastDialogEvent()
    }
}
