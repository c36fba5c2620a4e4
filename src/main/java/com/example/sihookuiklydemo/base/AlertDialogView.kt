/*
 * Builds the dialog from AlertDialogAttr's observable fields and reports taps through
 * AlertDialogEvent's handlers. body picks one of two branches from showAlert and inWindow, and
 * both draw the same tree from content(). That tree is a dimmed full-size mask, a centred card,
 * and one equal-width button per entry in buttonTitles. Every close path goes through dismiss,
 * which never changes showAlert itself.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View

/**
 * Confirm dialog shown while attr.showAlert is true: a title, an optional message and a row of
 * action buttons. A button tap reports its index through clickActionButton; any close, by a button
 * or by tapping the mask, then reports through willDismiss (the button index, or -1 for the mask).
 * The page hides the dialog by setting showAlert back to false.
 */
class AlertDialogView : ComposeView<AlertDialogAttr, AlertDialogEvent>() {

    /**
     * Index -1 marks a mask tap: it skips clickActionButton and reaches only willDismiss. A button
     * index reaches both, click first.
     */
    private fun dismiss(index: Int) {
        if (index >= 0) {
            event.clickActionButtonHandler?.invoke(index)
        }
        event.willDismissHandler?.invoke(index)
    }

    private fun content(): ViewBuilder {
        // Kept because inside the builder blocks, this is the child view being built, not the
        // dialog.
        val ctx = this
        return {
            View {
                attr {
                    // Zero insets on all sides stretch the mask over its whole parent; 0x80000000
                    // is black at about half opacity.
                    absolutePosition(0f, 0f, 0f, 0f)
                    allCenter()
                    backgroundColor(Color(0x80000000))
                }
                event {
                    click { ctx.dismiss(-1) }
                }
                View {
                    attr {
                        // Leaves 40 on each side: a 375-wide page gives a 295-wide card, and with
                        // 20 padding on each side, 255 for content.
                        width(ctx.pagerData.pageViewWidth - 80f)
                        padding(top = 24f, left = 20f, right = 20f)
                        borderRadius(16f)
                        backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    }
                    // Swallows taps on the card so they do not reach the mask.
                    event { click { } }
                    Text {
                        attr {
                            text(ctx.attr.title)
                            fontSize(16f)
                            fontWeightBold()
                            textAlignCenter()
                            color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        }
                    }
                    // The message block is built only while message is not empty, so an empty
                    // message also drops its 12 top margin.
                    vif({ ctx.attr.message.isNotEmpty() }) {
                        Text {
                            attr {
                                marginTop(12f)
                                text(ctx.attr.message)
                                fontSize(14f)
                                textAlignCenter()
                                color((ctx.pager as BasePager).theme.colors.fg_2)
                            }
                        }
                    }
                    View {
                        attr {
                            marginTop(24f)
                            height(52f)
                            flexDirectionRow()
                        }
                        // Rebuilds the buttons when buttonTitles changes. Each gets flex 1, so two
                        // buttons in 255 of width take 127.5 each.
                        vforIndex({ ctx.attr.buttonTitles }) { title, index, _ ->
                            View {
                                attr {
                                    flex(1f)
                                    allCenter()
                                }
                                event {
                                    click { ctx.dismiss(index) }
                                }
                                Text {
                                    attr {
                                        text(title)
                                        fontSize(16f)
                                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                                        // Runs after the defaults, so a custom block can override
                                        // text, size and colour; getOrNull skips buttons past the
                                        // end of buttonAttrs. With actionButtonsCustomAttr each
                                        // title is empty, so the block must set the text.
                                        ctx.attr.buttonAttrs.getOrNull(index)?.invoke(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            // The two conditions differ only in inWindow, so at most one branch shows; inWindow
            // true wraps the content in a Modal.
            vif({ ctx.attr.showAlert && ctx.attr.inWindow }) {
                Modal {
                    ctx.content().invoke(this)
                }
            }
            vif({ ctx.attr.showAlert && !ctx.attr.inWindow }) {
                ctx.content().invoke(this)
            }
        }
    }

    override fun createAttr(): AlertDialogAttr {
        return AlertDialogAttr()
    }

    override fun createEvent(): AlertDialogEvent {
        return AlertDialogEvent()
    }
}

/**
 * Button titles come from actionButtons; actionButtonsCustomAttr sets each button's text attr
 * instead, one block per button in the same order.
 */
class AlertDialogAttr : ComposeAttr() {
    /**
     * showAlert, title, message and buttonTitles are observable; inWindow and buttonAttrs are
     * plain fields read when the dialog is built.
     */
    internal var showAlert by observable(false)
    internal var inWindow = false
    internal var title by observable("")
    internal var message by observable("")
    internal val buttonTitles by observableList<String>()
    internal var buttonAttrs: List<TextAttr.() -> Unit> = emptyList()

    fun showAlert(show: Boolean) {
        showAlert = show
    }

    fun inWindow(inWindow: Boolean) {
        this.inWindow = inWindow
    }

    fun title(title: String) {
        this.title = title
    }

    fun message(message: String) {
        this.message = message
    }

    /**
     * Replaces any earlier titles. buttonAttrs stays as it was, so blocks from an earlier
     * actionButtonsCustomAttr still apply by index.
     */
    fun actionButtons(vararg titles: String) {
        buttonTitles.clear()
        buttonTitles.addAll(titles)
    }

    /**
     * Adds one empty title per block so vforIndex builds a button for each; the blocks themselves
     * supply the text.
     */
    fun actionButtonsCustomAttr(vararg attrs: TextAttr.() -> Unit) {
        buttonAttrs = attrs.toList()
        buttonTitles.clear()
        attrs.forEach { _ -> buttonTitles.add("") }
    }
}

class AlertDialogEvent : ComposeEvent() {
    /**
     * Private setters leave the methods below as the only way to set handlers; a second call
     * replaces the first.
     */
    internal var clickActionButtonHandler: ((Int) -> Unit)? = null
        private set
    internal var willDismissHandler: ((Int) -> Unit)? = null
        private set

    fun clickActionButton(handler: (Int) -> Unit) {
        clickActionButtonHandler = handler
    }

    fun willDismiss(handler: (Int) -> Unit) {
        willDismissHandler = handler
    }
}
