/*
 * Shows a firmware-upgrade prompt as a full-page mask with a card that is centered on large
 * screens and anchored at the bottom on phones. The observable animated flag drives both the enter
 * and exit springs: viewDidLayout sets it true, and every close path (back press, mask tap, cancel
 * button, update button, long enough drag) goes through removeCallback. removeCallback also
 * unregisters the back-press callback that created registers. During a drag, translateY moves the
 * card, and panToDismiss decides when the finger lifts whether to close the card or return it to
 * rest.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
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
    
    var animated by observable(false)
    /**
     * Matches the card's fixed height of 488, so a drag must pass 244 to close the card.
     */
    private var viewHeight = 488f
    /**
     * Vertical drag offset of the card, applied only while animated is true; 0 is the resting
     * position.
     */
    var translateY by observable(0f)
    /**
     * Touch y recorded at the start of a pan, used as the reference for each move.
     */
    private var startY:Float = 0f
    /**
     * Set by the update button just before closing, so the exit animation does not also report a
     * cancel.
     */
    private var confirmed = false

    /**
     * Registered in created; on a back press it closes the dialog unless the update is forced, in
     * which case the dialog stays open.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            if (!attr.isForceUpdate) {
                removeCallback()
            }
        }
    }

    override fun createEvent() = C300iOtaDialogViewEvent()

    override fun createAttr() = C300iOtaDialogViewAttr()

    /**
     * The back-press callback added here is removed only in removeCallback, so the dialog must be
     * closed through that method to unregister it.
     */
    override fun created() {
        super.created()
        (pager as BasePager).backPressHandler.addCallback(singleShotBack)
        KLog.i(
            "C300iOtaDialogView",
            "打开固件升级弹窗：布局=${if (isCenteredLargeScreen()) "大屏居中" else "手机底部"}"
        )
    }

    fun removeCallback() {
        // Clearing animated starts the exit animation; the mask's animationCompletion then reports
        // the cancel unless the update was confirmed, so closing always goes through this flag.
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(singleShotBack)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // The mask covers the whole page, so taps outside the card land on it.
                absolutePosition(0f, 0f, 0f, 0f)
                // Large screens center the card vertically; phones push it to the bottom edge.
                if (ctx.isCenteredLargeScreen()) {
                    justifyContentCenter()
                } else {
                    justifyContentFlexEnd()
                }
                alignItemsCenter()
                height(ctx.pagerData.pageViewHeight)
                // The mask dims to 50% black only while animated is true, so it fades in and out
                // together with the card.
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                // Bound to animated, so each change of the flag runs the spring and later fires
                // animationCompletion.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
            }
            event {
                // A tap on the mask closes a suggested update; a forced update ignores it.
                click {
                    //强制升级时禁止点击空白区域关闭
                    if (!ctx.attr.isForceUpdate) {
                        ctx.removeCallback()
                    }

                }
                animationCompletion {
                    // Completion fires after both the enter and exit animations; only the exit
                    // (animated false) reports a cancel, and never during a forced update or after confirm.
                    if (!ctx.animated && !ctx.attr.isForceUpdate && !ctx.confirmed) {
                        ctx.event.getCancelClickHandler()?.invoke()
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
                    width(ctx.dialogWidth())
                    // Fixed height that viewHeight mirrors for the drag threshold.
                    height(488f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    // 大屏居中时四角全圆角，手机底部弹出时仅上方两角
                    borderRadius(16f, 16f, if (ctx.isCenteredLargeScreen()) 16f else 0f, if (ctx.isCenteredLargeScreen()) 16f else 0f)
                    // While shown, the card is offset by translateY so that it follows a downward
                    // drag.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f, 0f, ctx.translateY))
                    } else {
                        // When hidden, the card is shifted down by a multiple of its own height,
                        // which moves it off view. The centered card starts higher on the screen,
                        // so it uses the larger factor.
                        transform(
                            Translate(
                                0f,
                                if (ctx.isCenteredLargeScreen()) 2f else 1f
                            )
                        )
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                }
                event {
                    // 拦截点击，避免传递到遮罩层关闭弹窗
                    click {

                    }

                    pan {
                        // A forced update disables dismissing by drag.
                        if (ctx.attr.isCouldPanDismiss && !ctx.attr.isForceUpdate) {
                            ctx.panToDismiss(it)
                        }
                    }
                }
                Text {
                    attr {
                        // The localized text and the default both contain the literal token v{$1},
                        // which is replaced with latestVersion. A translation without the token
                        // shows no version.
                        text(getLanguage("ota_upgrade_title_common", "固件新版本 [v{$1}] 现在可以升级啦").replace("v{$1}", ctx.attr.latestVersion))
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
                        text("${getLanguage("device_ota_current_version", "当前固件版本")}：${ctx.attr.currentVersion}")
                    }
                }
                Text {
                    attr {
                        marginTop(8f)
                        alignSelfCenter()
                        fontSize(13f)
                        color((pager as BasePager).theme.colors.mainTextColor)
                        text("${getLanguage("device_ota_latest_version", "最新固件版本")}：${ctx.attr.latestVersion}")
                    }
                }
                Scroller {
                    attr {
                        marginTop(12f)
                        height(100f)
                        //38是scroller元素view的padding 12仅为文本元素子view的padding
                        width(ctx.dialogWidth() - getNewFloatPx(38f) * 2 )
                        paddingLeft(12f)
                        paddingRight(12f)
                        backgroundColor((pager as BasePager).theme.colors.bg_2)
                        borderRadius(8f)
                        alignSelfCenter()
                        flexDirectionColumn()
                        alignItemsFlexStart()
                    }
                    Text {
                        attr {
                            fontSize(12f)
                            lineHeight(16f)
                            color((pager as BasePager).theme.colors.fg_2)
                            text(ctx.attr.updateContent)
                        }
                    }
                }
                // The update button has the same width as the changelog box, so both line up under
                // the same side margins.
                Button {
                    attr {
                        marginTop(24f)
                        height(44f)
                        width(ctx.dialogWidth() - getNewFloatPx(38f) * 2 )
                        borderRadius(22f)
                        alignSelfCenter()
                        backgroundColor((pager as BasePager).theme.colors.red_1)
                    }
                    event {
                        click {
                            // The flag is set before removeCallback so that the exit completion
                            // skips the cancel handler. The confirm handler runs before the exit
                            // animation starts.
                            ctx.confirmed = true
                            ctx.event.getConfirmClickHandler()?.invoke()
                            ctx.removeCallback()
                        }
                    }
                    Text {
                        attr {
                            fontSize(14f)
                            color(Color.WHITE)
                            text(getLanguage("device_ota_update", "更新"))
                        }
                    }
                }
                // The cancel button exists only for suggested updates; in a forced update, the
                // update button is the only way to close the dialog.
                vif({ !ctx.attr.isForceUpdate }) {
                    View {
                        attr {
                            marginTop(8f)
                            height(44f)
                            width(ctx.dialogWidth() - getNewFloatPx(38f) * 2 )
                            borderRadius(22f)
                            backgroundColor((pager as BasePager).theme.colors.background)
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
                                color((pager as BasePager).theme.colors.mainTextColor)
                                text(getLanguage("common_cancel", "取消"))
                            }
                        }
                    }
                }

            }

        }

    }
    /**
     * 手势下滑关闭
     */
    fun panToDismiss(panGestureParams: PanGestureParams) {
        // y is read in the card's own coordinates, while pageY is only logged.
        val y = panGestureParams.y
        val state = panGestureParams.state
        val pageY = panGestureParams.pageY
        // 处理手势开始事件
        if (state == "start") {
            startY = y
            return
        }
        // Example: with startY 100 and translateY 0, a move at y 150 gives deltaY 50, so
        // translateY becomes 50. A result of 0 or less is ignored, so the card never rises above
        // its rest position.
        if (state == "move") {
            //手势滑动视图跟随轨迹进行移动
            val deltaY = translateY + y - startY
            KLog.i("deltaY", deltaY.toString()+" "+y+" "+pageY)
            if (deltaY > 0) {
                translateY = deltaY
            }
            return
        }
        //手势结束：下滑超过视图高度一半则关闭，否则复位
        if (translateY > viewHeight / 2) {
            removeCallback()
        } else {
            translateY = 0f
        }
    }

    /**
     * 视图完成布局后回调，做进场动画
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting the flag only after layout lets the card start from its hidden transform and
        // then spring in. This enter completion does not report a cancel because animated is true.
        animated = true
    }

    /** 大屏设备居中布局；否则手机底部弹出 */
    fun isCenteredLargeScreen(): Boolean = UIAdapter.isLargeScreen()

    /** 弹窗宽度：大屏为设计稿 px，手机端为 pageViewWidth */
    fun dialogWidth(): Float {
        // On large screens the width comes from getWdp(402) divided by UIAdapter.widthScale.
        if (isCenteredLargeScreen()) {
            return getWdp(402) / UIAdapter.widthScale
        }
        // On phones the card spans the full page width.
        return pagerData.pageViewWidth
    }
}

/**
 * C300i OTA 升级弹窗视图容器
 */
fun ViewContainer<*, *>.C300iOtaDialog(
    init: C300iOtaDialogView.() -> Unit
) {
    // The init block runs on the new view, so callers set attr fields and register the onDismiss
    // and onConfirm handlers there.
    addChild(C300iOtaDialogView(), init)
}
