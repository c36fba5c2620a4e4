/*
 * Shows a firmware-update prompt as a bottom sheet over a dimmed mask that slides in after the
 * first layout and slides out when dismissed. The observable `animated` drives both the mask
 * colour and the sheet transform, and `translateY` carries the drag offset while the sheet is
 * shown. Dismissal paths (back press, mask tap, cancel button, dragging past half the sheet) all
 * go through `removeCallback`. The host's cancel handler runs only when the exit animation
 * completes, while the confirm handler runs at once. When `isForceUpdate` is set, only the update
 * button can close the sheet.
 */
package com.example.sihookuiklydemo.series_B.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class C300iOtaDialogView : ComposeView<C300iOtaDialogViewAttr, C300iOtaDialogViewEvent>() {
    /**
     * Turns true in viewDidLayout and false on any dismissal; every attr block that reads it
     * re-runs, so a single assignment animates the mask and the sheet together.
     */
    var animated by observable(false)

    /**
     * Finger y captured on the pan "start" event and used as the reference for each "move".
     */
    private var startY = 0f
    /**
     * Set by the update button so the exit animation's completion does not also report a cancel.
     */
    private var confirmed = false

    /**
     * Under a forced update a back press does nothing here and the callback stays registered;
     * otherwise it starts the same dismissal as the cancel button.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            if (!attr.isForceUpdate) {
                removeCallback()
            }
        }
    }

    /**
     * Downward drag offset of the sheet; only applied while animated is true, and reset to 0 when
     * a drag ends short of the dismiss threshold.
     */
    var translateY by observable(0f)


    override fun createEvent(): C300iOtaDialogViewEvent {
        return C300iOtaDialogViewEvent()
    }

    override fun createAttr(): C300iOtaDialogViewAttr {
        return C300iOtaDialogViewAttr()
    }


    /**
     * Registered once here; it is unregistered by removeCallback or by the update button, so a
     * forced-update sheet that is never confirmed keeps it registered.
     */
    override fun created() {
        super.created()
        (pager as BasePager).backPressHandler.addCallback(singleShotBack)
    }


    /**
     * Only starts the exit animation and stops listening for back presses. cancelClickHandler
     * fires later, from the mask's animationCompletion, once animated is false and the update is
     * neither forced nor confirmed.
     */
    fun removeCallback() {
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(singleShotBack)

    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // The mask fills the whole page, and flex-end pushes the sheet to the bottom edge.
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()

                height(ctx.pagerData.deviceHeight)
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }

                // The spring animation is keyed to animated, so flipping that flag fades the mask
                // between 0 and 0.5 alpha.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)

            }
            event {
                click {
                    // Tapping the dimmed area dismisses the sheet unless the update is forced.
                    if (!ctx.attr.isForceUpdate)
                        ctx.removeCallback()
                }
                // Also runs after the entrance animation; the animated check keeps cancel from
                // firing then, and the confirmed check after confirm.
                animationCompletion {
                    if (!ctx.animated && !ctx.attr.isForceUpdate && !ctx.confirmed) {
                        ctx.event.cancelClickHandler?.invoke()
                    }

                }
            }

            View {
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
                    // Matches viewHeight, which panToDismiss halves to get the dismiss threshold.
                    height(488f)

                    backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // While shown, the sheet follows translateY during a drag; when hidden it uses
                    // Translate(0f, 1f), and the same spring animation moves it between the two.
                    if (ctx.animated) {
                        transform(Translate(0f, offsetY = ctx.translateY))
                    } else {
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)

                }
                event {
                    // Consume clicks so they don't reach the dismissing mask behind the sheet
                    click {

                    }
                    pan {
                        // Dragging is ignored unless the attr allows pan dismissal and the update
                        // is optional.
                        if (ctx.attr.isCouldPanDismiss && !ctx.attr.isForceUpdate) {
                            ctx.panToDismiss(it)
                        }

                    }
                }
                Text {
                    attr {
                        // The whole "v{$1}" token, including the v, is replaced, so a
                        // latestVersion of "1.2.3" renders inside the brackets as [1.2.3].
                        text(getLanguage(this, "ota_upgrade_title_common", "固件新版本 [v{\$1}] 现在可以升级啦").replace("v{\$1}", ctx.attr.latestVersion))
                        fontSize(14f)
                        fontWeight700()
                        marginTop(20f)
                        alignSelfCenter()
                        textAlignCenter()
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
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
                        color((ctx.pager as BasePager).theme.colors.grey_4)
                        text("${getLanguage(this, "device_ota_current_version", "当前固件版本")}：${ctx.attr.currentVersion}")
                    }
                }
                Text {
                    attr {
                        marginTop(8f)
                        alignSelfCenter()
                        fontSize(13f)
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        text("${getLanguage(this, "device_ota_latest_version", "最新固件版本")}：${ctx.attr.latestVersion}")
                    }
                }

                // Fixed at 100 high, so long update notes scroll inside this box instead of
                // growing the sheet.
                Scroller {
                    attr {
                        marginTop(12f)
                        height(100f)
                        // Width leaves a 38 margin on each side after getNewFloatPx scaling; for
                        // example, with a 375 page width and a scaled value of 38, the width is
                        // 375 − 76 = 299.
                        width(ctx.pagerData.pageViewWidth - getNewFloatPx(this, 38f) * 2)
                        paddingLeft(12f)
                        paddingRight(12f)
                        backgroundColor((ctx.pager as BasePager).theme.colors.bg_2)
                        borderRadius(8f)
                        alignSelfCenter()

                        flexDirectionColumn()
                        alignItemsFlexStart()

                    }
                    Text {
                        attr {
                            fontSize(12f)
                            lineHeight(16f)
                            color((ctx.pager as BasePager).theme.colors.fg_2)
                            text(ctx.attr.updateContent)
                        }
                    }
                }
                Button {
                    attr {
                        marginTop(24f)
                        height(44f)
                        width(ctx.pagerData.pageViewWidth - getNewFloatPx(this, 38f) * 2)
                        borderRadius(22f)
                        alignSelfCenter()
                        backgroundColor((ctx.pager as BasePager).theme.colors.red_1)
                    }
                    event {
                        click {
                            // The handler runs before the exit animation starts. The back-press
                            // callback is removed along with it.
                            ctx.confirmed = true
                            ctx.event.confirmClickHandler?.invoke()
                            ctx.animated = false
                            (ctx.pager as BasePager).backPressHandler.removeCallback(ctx.singleShotBack)
                        }
                    }

                    Text {
                        attr {
                            fontSize(14f)
                            color(Color.WHITE)
                            text(getLanguage(this, "device_ota_update", "更新"))
                        }
                    }
                }
                // The cancel button exists only for optional updates; a forced update offers just
                // the update button.
                vif({!ctx.attr.isForceUpdate}) {
                    View {
                        attr {
                            marginTop(8f)
                            height(44f)
                            width(ctx.pagerData.pageViewWidth - getNewFloatPx(this, 38f) * 2)
                            borderRadius(22f)
                            backgroundColor((ctx.pager as BasePager).theme.colors.background)
                            justifyContentCenter()
                            alignItemsCenter()
                            alignSelfCenter()
                        }
                        event {
                            click {
                                ctx.removeCallback()
                            }
                        }
                        Text {
                            attr {
                                fontSize(14f)
                                color((ctx.pager as BasePager).theme.colors.mainTextColor)
                                text(getLanguage(this, "common_cancel", "取消"))
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Handles the sheet's pan gesture: it tracks a downward offset from the start point and, when
     * the gesture ends, either dismisses the sheet or springs it back.
     */
    fun panToDismiss(panGestureParams: PanGestureParams) {
        val y = panGestureParams.y
        val state = panGestureParams.state
        val pageY = panGestureParams.pageY
        when (state) {
            "start" -> {
                startY = y
            }

            "move" -> {
                // The offset builds on the current translateY. For example, with startY 100,
                // translateY 0 and y 150, deltaY is 50, which moves the sheet down 50.
                val deltaY = translateY + y - startY
                KLog.i("deltaY", "$deltaY $y $pageY")
                // Only positive offsets are applied, so an upward drag never lifts the sheet above
                // its resting position.
                if (deltaY > 0) {
                    translateY = deltaY
                }
            }

            else -> {
                // Dismiss once dragged past half of the sheet height, otherwise snap back
                if (translateY > viewHeight / 2) {
                    removeCallback()
                } else {
                    translateY = 0f
                }
            }
        }
    }

    /**
     * Kept equal to the sheet's fixed 488 height; it is not measured from layout.
     */
    private var viewHeight = 488f

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Set only after the first layout so the sheet is first drawn hidden and then animates in,
        // instead of appearing already shown.
        animated = true
    }
}
