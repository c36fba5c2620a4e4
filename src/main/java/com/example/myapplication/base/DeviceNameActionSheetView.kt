/*
 * Renders a centered modal sheet for editing a device name and reports the outcome through the
 * event handlers. viewDidLayout sets animated to true, which fades in a half-black backdrop and
 * slides the panel into place. A tap on the backdrop, Cancel, or Confirm with input that passes
 * checkInput sets animated back to false, and the animationCompletion callback then calls the
 * confirm or cancel handler according to isConfirm. Input that fails the check instead shows a
 * ToastDialog and leaves the sheet open.
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.Utils
import com.example.sihookuiklydemo.utils.checkInput
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Input
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * The host pager must be a BasePager, because every theme and language lookup below casts
 * ctx.pager to it and any other pager type makes that cast throw.
 */
class DeviceNameActionSheetView : ComposeView<DeviceNameActionSheetViewAttr, DeviceNameActionSheetEvent>() {
    // Set once the show animation has finished and the device vibrated
    private var didVibrateOnShow = false

    /**
     * Drives both the show and hide animations: true shows the sheet, and any later change to
     * false starts the dismissal that ends in a handler call.
     */
    var animated by observable(false)

    /**
     * Read only once the hide animation completes, to decide between the confirm and cancel
     * handlers; a backdrop tap leaves it unchanged, so it keeps its default of false there.
     */
    var isConfirm by observable(false)

    private var chooseIdx by observable(0)

    private var chooseValue by observable("")

    private var list by observableList<String>()

    /**
     * Mounts the ToastDialog below while true; the dialog's dismiss event resets it.
     */
    var showMsgDialog by observable(false)
    /**
     * Text for the next ToastDialog, set by the Confirm button just before showMsgDialog becomes
     * true.
     */
    private var toastMsg = ""
    
    override fun created() {
        super.created()
    }
    
    override fun body(): ViewBuilder {
        // Captures the view so the nested DSL lambdas, whose receivers are the child views, can
        // reach this sheet's state and attrs.
        val ctx = this
        return {
            attr {
                absolutePosition(0F, 0F, 0F, 0F)
                justifyContentCenter()
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0.0f))
                }
                // Animates the backdrop colour change whenever animated flips, so the same 0.2
                // second fade serves both opening and closing.
                animation(Animation.linear(0.2f), ctx.animated)
                padding(16f)
            }
            event {
                click {
                    ctx.animated = false
                }
                // Fires at the end of both animations, so animated tells which one finished: true
                // means the sheet has just appeared, false means it has just closed.
                animationCompletion { 
                    // didVibrateOnShow limits the vibration to the first completed show animation,
                    // even if this callback runs again while animated is still true.
                    if (ctx.animated && !ctx.didVibrateOnShow) {
                        ctx.didVibrateOnShow = true
                        Utils.currentBridgeModule().vibrate()
                    }
                    if (!ctx.animated) {
                        // Confirm passes the current attr.deviceName, which textDidChange keeps in
                        // step with the Input, so the handler gets the edited text.
                        if (ctx.isConfirm) {
                            ctx.event.confirmClickHandler?.invoke(ctx.attr.deviceName)
                        } else {
                            ctx.event.cancelClickHandler?.invoke()
                        }
                    }
                }
            }
            View {
                attr {
                    backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    borderRadius(16f)
                    // The panel sits offset downward while hidden and moves to zero translation
                    // when shown, on the same 0.2 second timing as the backdrop.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        transform(Translate(0f, 2.5f))
                    }
                    animation(Animation.linear(0.2f), ctx.animated)
                }
                event {
                    click {

                    }
                }
                Text {
                    attr {
                        text(ctx.attr.nameTag)
                        fontSize(18f)
                        useDpFontSizeDim(true)
                        marginTop(24f)
                        
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        alignSelfCenter()
                    }
                }

                View {
                    attr {
                        justifyContentCenter()
                        marginLeft(24F)
                        marginRight(24F)
                        marginTop(18F)
                        borderRadius(24F)
                        border(Border(2F, BorderStyle.SOLID, Color(Color.parseString16ToLong("ffE0E2E7"))))
                    }
                    Input {
                        attr {
                            textAlignCenter()
                            autofocus(true)
                            // Seeds the field from attr.deviceName; the handler below writes each
                            // edit back to that same attr.
                            text(ctx.attr.deviceName)
                            height(48f)
                            marginLeft(16f)
                            marginRight(16f)
                            useDpFontSizeDim(true)
                            color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        }
                        event {
                            textDidChange {
                                ctx.attr.deviceName = it.text
                            }
                        }
                    }
                }
                View {
                    attr {
                        flexDirectionRow()
                    }
                    Button {
                        attr {
                            titleAttr {
                                text(getCancelText(this))
                                useDpFontSizeDim(true)
                                fontSize(15f)
                                color(Color.parseString16ToLong("ff98A2AC"))
                            }
                            height(80F)
                            flex(1f)
                        }
                        event {
                            click {
                                ctx.animated = false
                                // Sets isConfirm to false in case an earlier step left it true, so
                                // closing always ends in the cancel handler.
                                ctx.isConfirm = false
                            }
                        }
                    }
                    Button {
                        attr {
                            titleAttr {
                                text(getConfirmText(this))
                                color(Color.BLACK)
                                useDpFontSizeDim(true)
                                fontSize(15f)
                                color((ctx.pager as BasePager).theme.colors.mainTextColor)
                            }
                            height(80F)
                            flex(1f)
                        }
                        event {
                            click {
                                // checkInput returns a code. Codes 1, 2 and 3 each pick their own
                                // localized prompt and show it in the toast without closing the
                                // sheet; any other code counts as valid and starts the confirm
                                // dismissal.
                                when (ctx.attr.deviceName.checkInput()){
                                    1 -> {
                                        // getFormatLanguage fills the name tag into the prompt; if
                                        // it returns null, the built-in fallback text after the
                                        // elvis operator is used.
                                        ctx.toastMsg = (ctx.pager as BasePager).getFormatLanguage("common_name_empty_prompt", ctx.attr.nameTag) ?: "名称不能为空"
                                        ctx.showMsgDialog = true
                                    }
                                    2 -> {
                                        ctx.toastMsg = (ctx.pager as BasePager).getFormatLanguage("common_name_length_prompt", ctx.attr.nameTag) ?: "名称不能大于15个字符"
                                        ctx.showMsgDialog = true
                                    }
                                    3 -> {
                                        ctx.toastMsg = (ctx.pager as BasePager).getFormatLanguage("common_name_format_prompt", ctx.attr.nameTag) ?: "只支持中英文数字及下划线"
                                        ctx.showMsgDialog = true
                                    }
                                    else -> {

                                        ctx.animated = false
                                        // The confirm handler is not called here; it runs from
                                        // animationCompletion once the hide animation has
                                        // finished.
                                        ctx.isConfirm = true
                                    }
                                }
                            }
                        }
                    }
                    // vif adds the Modal and toast only while showMsgDialog is true and removes
                    // them when it turns false, so each failed check can show a fresh dialog.
                    vif({ ctx.showMsgDialog }) {
                        Modal {
                            ToastDialog {
                                attr {
                                    msg = ctx.toastMsg
                                }
                                event {
                                    onDissMiss {
                                        // Clearing the flag removes the dialog, so the next failed
                                        // check can set it to true again and show a new toast.
                                        ctx.showMsgDialog = false
                                    }
                                }

                            }

                        }
                    }
                }
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Starting the show animation after layout lets the sheet animate from its hidden state,
        // transparent and offset, into view.
        animated = true
    }

    override fun createEvent(): DeviceNameActionSheetEvent {
        return DeviceNameActionSheetEvent()
    }
    
    override fun createAttr(): DeviceNameActionSheetViewAttr {
        return DeviceNameActionSheetViewAttr()
    }
}

/**
 * Adds a DeviceNameActionSheetView as a child and runs init on it, which is where callers set the
 * attr values and handlers.
 */
fun ViewContainer<*, *>.DeviceNameActionSheetEvent(init: DeviceNameActionSheetView.() -> Unit) {
    addChild(DeviceNameActionSheetView(), init)
}
