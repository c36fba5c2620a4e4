/*
 * A bottom sheet shown over the page during an OTA update that asks whether to keep updating or
 * exit. Opening and closing both run through the observable `animated` flag. viewDidLayout sets it
 * to true, which fades in the backdrop and slides the sheet up. Every dismissal path sets it back
 * to false. When the backdrop's closing animation ends, cancelClickHandler is invoked. The exit
 * button also calls confirmClickHandler right away, so on that path the caller receives confirm
 * first and then cancel.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class C300iOtaExitDialogView : ComposeView<C300iOtaExitDialogViewAttr, C300iOtaExitDialogViewEvent>() {
    /**
     * Both the backdrop alpha and the sheet offset read this flag, so one assignment animates both
     * in step.
     */
    var animated by observable(false)
    override fun createEvent(): C300iOtaExitDialogViewEvent = C300iOtaExitDialogViewEvent()
    override fun createAttr(): C300iOtaExitDialogViewAttr = C300iOtaExitDialogViewAttr()
    override fun created() {
        super.created()
        pagerData.params?.optInt("userId");
        val deviceInfo = pagerData.params?.optJSONObject("bindDeviceInfo");
        deviceInfo?.optString("macAddress")
    }
    override fun body(): ViewBuilder {
        return {
            attr {
                // Zero insets stretch the backdrop over the whole parent, and flex-end pins the
                // sheet to its bottom.
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                if (animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                // The colour change is animated only because this animation is bound to
                // `animated`, and the animationCompletion handler below depends on it running.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), animated)
                height(pagerData.deviceHeight)
            }
            event {
                // Tapping the dimmed area outside the sheet closes it the same way the continue
                // button does.
                click {
                    animated = false
                }
                animationCompletion {
                    // Completion also fires after the opening animation, when `animated` is true.
                    // This check limits the callback to the closing animation.
                    if (!animated){
                        event.cancelClickHandler?.invoke()
                    }
                }
            }
            View {
                // Drag handle bar at the top of the sheet
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                attr {
                    // Fixed at 388 tall, the sheet has its content stacked from the top.
                    height(388f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f,16f,0f,0f)
                    if(animated){
                        transform(Translate(0f,0f))
                    }else{
                        // The y value here moves the closed sheet down by its own height, so it
                        // starts and ends fully below the bottom edge.
                        transform(Translate(0f,1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), animated)
                }
                event {
                    // Swallow clicks so they don't reach the dismissing backdrop
                    click {
                    }
                }
                Text {
                    attr {
                        var text = getLanguage("device_connecting_tips1", "请勿退出")
                        this.text(text)
                        fontSize(14f)
                        fontWeight700()
                        marginTop(20f)
                        alignSelfCenter()
                        textAlignCenter()
                        color((pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                Image {
                    attr {
                        size(160f, 140f)
                        alignSelfCenter()
                        src(ImageUri.commonAssets("c300i_OTA_iamge.png"))
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        alignSelfCenter()
                        fontSize(13f)
                        color((pager as BasePager).theme.colors.grey_4)
                        var str = getLanguage("device_ota_updating_tip","智能椅升级中，请耐心等待")
                        text(str)
                    }
                }
                
                // Continuing the update only closes the sheet, and the caller hears about it
                // through cancelClickHandler once the animation finishes.
                Button {
                    attr {
                        marginTop(24f)
                        height(44f)
                        // The width leaves getNewFloatPx(38f) free on each side. If that returned
                        // 38 on a 375-wide page, the button would be 375 − 76 = 299 wide.
                        width(pagerData.pageViewWidth - getNewFloatPx(38f) * 2)
                        borderRadius(22f)
                        alignSelfCenter()
                        backgroundColor((pager as BasePager).theme.colors.red_1)
                    }
                    event {
                        click {
                            animated = false
                        }
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            color(Color.WHITE)
                            text(getLanguage("device_ota_update_continute",  "继续升级"))
                        }
                    }
                }
                View {
                    attr {
                        marginTop(8f)
                        height(44f)
                        width(pagerData.pageViewWidth - getNewFloatPx(38f) * 2)
                        borderRadius(22f)
                        backgroundColor((pager as BasePager).theme.colors.background)
                        justifyContentCenter()
                        alignItemsCenter()
                        alignSelfCenter()
                    }
                    event {
                        click {
                            animated = false
                            // The confirm callback runs immediately, before the close animation.
                            // When that animation completes, the backdrop handler also calls
                            // cancelClickHandler, so the caller gets both callbacks.
                            event.confirmClickHandler?.invoke()
                        }
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            color((pager as BasePager).theme.colors.mainTextColor)
                            text(getLanguage("device_ota_update_exit",  "仍要退出" ))
                        }
                    }
                }
            }
            
        }
    }
    /**
     * The flag is raised only after the first layout, so the hidden state is drawn first and the
     * change to visible is animated instead of jumping.
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }
}
