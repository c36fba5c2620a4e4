/*
 * Shows a bottom-sheet dialog during a device upgrade that asks the user to keep upgrading or exit
 * anyway. The single observable flag animated drives everything: viewDidLayout sets it true, so
 * the dimming mask fades in and the panel slides up. Every way of closing (tapping the mask, the
 * continue button, the exit button) sets it back to false. The mask's animationCompletion then
 * reports dismissal once the closing animation ends. The exit button also reports confirmation
 * right away, so an exit tap triggers the confirm handler and, after the animation, the dismiss
 * handler.
 */
package com.example.sihookuiklydemo.series_B.component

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

/**
 * 设备升级dialog View。
 */
class C300iOtaExitDialogView : ComposeView<C300iOtaExitDialogViewAttr, C300iOtaExitDialogViewEvent>() {

    /**
     * Starts false so the first layout renders the hidden state; flipping it in either direction
     * restarts both the mask and panel animations.
     */
    var animated by observable(false)

    override fun createEvent(): C300iOtaExitDialogViewEvent {
        return C300iOtaExitDialogViewEvent()
    }

    override fun createAttr(): C300iOtaExitDialogViewAttr {
        return C300iOtaExitDialogViewAttr()
    }

    override fun created() {
        super.created()
        pagerData.params?.apply {
            val userId = optInt("userId")
            val deviceModel = optJSONObject("bindDeviceInfo")?.apply {
                val deviceMac = optString("macAddress")
            }

        }

    }

    override fun body(): ViewBuilder {
        // Captured because inside the builder lambdas this refers to the DSL receivers, not to
        // this view.
        val ctx = this

        return {
            attr {
                // 蒙层，底部定位
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                //蒙版渐显
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0.0f))
                }
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                // The mask covers the full device height, so taps anywhere outside the panel land
                // on it.
                height(ctx.pagerData.deviceHeight)
            }

            event {
                click {
                    // Only starts the closing animation; the dismiss callback waits for
                    // animationCompletion below.
                    ctx.animated = false
                }
                this.animationCompletion {
                    // The completion also fires after the opening animation, when animated is
                    // true, so this check keeps the dismiss handler to the closing animation only;
                    // a handler that was never registered is skipped.
                    if (!ctx.animated) {
                        event.cancelClickHandler?.invoke()

                    }
                }
            }

            View {
                attr {
                    // 弹框高度：388pt
                    height(388f)
                    // The cast assumes the hosting pager is a BasePager; any other pager type
                    // throws here, and the same holds for each theme colour lookup below.
                    backgroundColor((getPager() as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)

                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        // The offset pushes the panel downward so it starts hidden below the
                        // bottom edge and slides to zero when animated becomes true.
                        transform(Translate(0f, 1f))

                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                }
                event {
                    // 拦截点击，避免点击弹框内容时关闭弹框
                    click {
                    }
                }
                // 顶部指示条
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                //标题
                Text {
                    attr {
                        // Each label passes a key and a default text to getLanguage.
                        text(getLanguage("device_connecting_tips1", "\u8bf7\u52ff\u9000\u51fa"))
                        fontSize(14f)
                        fontWeight700()
                        marginTop(20f)
                        alignSelfCenter()
                        textAlignCenter()
                        color((getPager() as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }


                //图片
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
                        this.alignSelfCenter()
                        fontSize(13f)
                        color((getPager() as BasePager).theme.colors.grey_4)
                        text(getLanguage("device_ota_updating_tip",
                            "\u667a\u80fd\u6905\u5347\u7ea7\u4e2d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85"))
                    }
                }

                // 继续升级按钮
                Button {
                    attr {
                        marginTop(24f)
                        height(44f)
                        // The button spans the page width minus the scaled 38 margin on each side;
                        // if getNewFloatPx returns 38, a 375 width gives 299.
                        width(ctx.pagerData.pageViewWidth - getNewFloatPx(38f) * 2)
                        borderRadius(22f)
                        alignSelfCenter()
                        backgroundColor((getPager() as BasePager).theme.colors.red_1)
                    }
                    event {
                        click {
                            // Continue just closes the dialog, so the caller hears only the
                            // dismiss callback, after the animation.
                            ctx.animated = false
                        }
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            color(Color.WHITE)
                            text(getLanguage("device_ota_update_continute", "\u7ee7\u7eed\u5347\u7ea7"))
                        }

                    }
                }

                // 仍要退出按钮
                View {
                    attr {
                        marginTop(8f)
                        height(44f)
                        width(ctx.pagerData.pageViewWidth - getNewFloatPx(38f) * 2)
                        borderRadius(22f)
                        backgroundColor((getPager() as BasePager).theme.colors.background)
                        justifyContentCenter()
                        alignItemsCenter()
                        alignSelfCenter()
                    }
                    event {
                        click {
                            ctx.animated = false
                            // Confirm fires at once, before the closing animation, and the dismiss
                            // handler still follows when that animation completes.
                            event.confirmClickHandler?.invoke()
                        }
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            color((getPager() as BasePager).theme.colors.mainTextColor)
                            text(getLanguage("device_ota_update_exit", "\u4ecd\u8981\u9000\u51fa"))
                        }

                    }
                }

            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Set after layout, not in created, so the hidden starting state is laid out first and the
        // change to true animates.
        animated = true
    }
}
