/*
 * Shows a two-choice massage comfort dialog over the page: a bottom sheet on phones, or a centered
 * window when UIAdapter reports a large screen. On creation it sends the massageComfortLevel query
 * to the device and registers a back-press callback. After the first layout, the observable
 * animated flag flips to true, which fades in the backdrop and springs the panel into place.
 * Tapping a card writes attr.currentIndex, stores the choice per device MAC, sends
 * setMassageComfortLevel and notifies selectionChangedHandler. Backdrop taps, the back button, the
 * system back key and a long enough downward drag all lead to dismissWithAnimation, and
 * cancelClickHandler fires only once the closing animation completes.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.massageComfortLevel
import com.jalralor.module_c300i.ble.setMassageComfortLevel
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 描述：“按摩舒适度”弹窗。
 * 本组件只管理 `massageComfortLevel` 两档选择，并通过 `setMassageComfortLevel` 即时下发；弹窗打开时查询一次设备当前档位。
 * 大屏内容弹窗居中显示，竖屏手机保持底部抽屉；点击空白或下拉可关闭。
 */
class C300iMassaAdjustDialogView : ComposeView<C300iMassaAdjustDialogViewAttr, C300iMassaAdjustDialogViewEvent>() {
    /**
     * Stays false until viewDidLayout, so the first frame renders in the hidden state and the
     * switch to true animates. It also serves as the "is open" guard in dismissWithAnimation.
     */
    private var animated by observable(false)
    /**
     * Drag offset applied to the panel while it is open; pan "move" writes it, and a short release
     * resets it to 0.
     */
    private var translateY by observable(0f)
    /**
     * pageY captured at pan "start"; every move measures its distance from this value.
     */
    private var panStartPageY = 0f
    /**
     * Set only by dismissWithAnimation, so the end of the opening animation never triggers
     * cancelClickHandler. It is cleared before the callback runs, so the callback fires once per
     * close.
     */
    private var dismissCallbackPending = false
    /**
     * Registered in created and removed on dismiss, so a back press goes through the same animated
     * close as a backdrop tap.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    companion object {}

    override fun createEvent(): C300iMassaAdjustDialogViewEvent {
        return C300iMassaAdjustDialogViewEvent()
    }

    override fun createAttr(): C300iMassaAdjustDialogViewAttr {
        return C300iMassaAdjustDialogViewAttr()
    }

    /**
     * The device query and back-callback registration happen here, before layout. A back press
     * that arrives before viewDidLayout therefore hits the animated guard in dismissWithAnimation
     * and is ignored.
     */
    override fun created() {
        super.created()
        // 弹窗打开即查询当前按摩舒适度。
        sendDataToDevice(massageComfortLevel)
        (getPager() as BasePager).backPressHandler.addCallback(singleShotBack)
        KLog.i(
            "C300iMassaAdjustDialogView",
            "打开按摩舒适度弹窗并查询设备当前体感：布局=${if (isCenteredLargeScreen()) "大屏居中" else "手机底部"}，page=${pagerData.pageViewWidth}x${pagerData.pageViewHeight}，screen=${UIAdapter.isTablet()}/${UIAdapter.isFold()}/${UIAdapter.isLargeScreen()}",
        )
    }

    /**
     * 描述：按摩舒适度弹窗根容器。
     * 手机保持底部 Sheet；大屏按中心窗口呈现，点击空白和下拉关闭都走动画收口。
     */
    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                if (ctx.isCenteredLargeScreen()) {
                    justifyContentCenter()
                } else {
                    justifyContentFlexEnd()
                }
                alignItemsCenter()
                // The backdrop goes from transparent to 45% black as animated flips, using the
                // same spring as the panel.
                backgroundColor(if (ctx.animated) Color(0, 0, 0, 0.45f) else Color.TRANSPARENT)
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
            }
            event {
                click {
                    ctx.dismissWithAnimation()
                }
                animationCompletion {
                    // Both the opening and the closing animation end here. Requiring animated to
                    // be false and the pending flag to be set limits the callback to a finished
                    // close.
                    if (ctx.animated.not() && ctx.dismissCallbackPending) {
                        ctx.dismissCallbackPending = false
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }

            View {
                attr {
                    // While hidden, the panel is translated down by a factor of 2 in centered mode
                    // and 1 on phones, so the spring slides it up into place. Once open, only
                    // translateY moves it, following the finger.
                    transform(
                        if (ctx.animated) {
                            Translate(0f, 0f, 0f, ctx.translateY)
                        } else {
                            Translate(0f, if (ctx.isCenteredLargeScreen()) 2f else 1f)
                        },
                    )
                    width(ctx.dialogWidth())
                    height(ctx.dialogHeight())
                    // The 20-unit side padding is why the card row below subtracts getWdp(40) from
                    // the dialog width.
                    padding(left = getWdp(20), bottom = getHdp(24), right = getWdp(20))
                    backgroundColor((ctx.getPager() as BasePager).theme.colors.background)
                    // Bottom corners are rounded only in the centered window; the phone sheet sits
                    // flush with the bottom edge, so its bottom corners stay square.
                    borderRadius(topLeft = getWdp(32), topRight = getWdp(32), bottomLeft = if (ctx.isCenteredLargeScreen()) getWdp(32) else 0f, bottomRight = if (ctx.isCenteredLargeScreen()) getWdp(32) else 0f)
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                }
                event {
                    click {
                        // 内容区吞掉点击，避免点击空白关闭误伤按钮和档位选择。
                    }
                    // Dragging is gated by attr.isCouldPanDismiss; when it is false, pan events
                    // are ignored and only taps close the dialog.
                    pan { params ->
                        if (ctx.attr.isCouldPanDismiss) {
                            ctx.panToDismiss(params)
                        }
                    }
                }

                Text {
                    attr {
                        text(getLanguage("device_c300i_massage_comfor_level_title", "按摩舒适度"))
                        marginTop(getHdp(26))
                        alignSelfCenter()
                        color((ctx.getPager() as BasePager).theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }

                Text {
                    attr {
                        text(getLanguage("device_c300i_massage_comfor_level_subtitle", "设备会针对你的选择调整按摩感受"))
                        marginTop(getHdp(6))
                        alignSelfCenter()
                        color((ctx.getPager() as BasePager).theme.colors.grey_4)
                        fontSize(getWsp(15))
                        useDpFontSizeDim(true)
                    }
                }

                View {
                    attr {
                        width(ctx.dialogWidth() - getWdp(40))
                        marginTop(getHdp(24))
                        flexDirectionRow()
                        justifyContentSpaceBetween()
                    }

                    // Strong comes first with index 1 and four lit bars, then gentle with index 0
                    // and two. Only index is sent to the device; level only drives the bar
                    // display.
                    ctx.comfortLevelItem(
                        index = 1,
                        asset = "massage_comfort_male.png",
                        title = getLanguage("device_c300i_massage_mode_strong", "强劲"),
                        level = 4,
                    )(this)

                    ctx.comfortLevelItem(
                        index = 0,
                        asset = "massage_comfort_female.png",
                        title = getLanguage("device_c300i_massage_comfor_level_gentle", "轻柔"),
                        level = 2,
                    )(this)
                }

                View {
                    attr {
                        // The back button is getWdp(8) narrower than the card row and centered. It
                        // closes the dialog like a backdrop tap and sends nothing to the device.
                        width(ctx.dialogWidth() - getWdp(48))
                        height(getHdp(60))
                        marginTop(getHdp(24))
                        alignSelfCenter()
                        allCenter()
                        borderRadius(getWdp(30))
                        backgroundColor((ctx.getPager() as BasePager).theme.colors.grey_1a)
                    }
                    event {
                        click {
                            ctx.dismissWithAnimation()
                        }
                    }
                    Text {
                        attr {
                            text(getLanguage("common_back", "返回"))
                            color((ctx.getPager() as BasePager).theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * 描述：渲染强劲/轻柔按摩舒适度选项卡。
     * 单位：两个选项卡等宽铺满内容区域；level 为点亮的强度格子数。
     */
    private fun comfortLevelItem(index: Int, asset: String, title: String, level: Int): ViewBuilder {
        val ctx = this@C300iMassaAdjustDialogView
        // Both cards share the padded content width minus a 14-unit gap. For example, with a width
        // of 400 and getWdp returning its input, each card is (400 - 40 - 14) / 2 = 173 wide.
        val itemWidth = (ctx.dialogWidth() - getWdp(40) - getWdp(14)) / 2f
        // Card image height scales with dialogHeight by a fixed factor, so both cards always have
        // the same height.
        val itemHeight = ctx.dialogHeight() * 0.4578059f
        return {
            View {
                attr {
                    width(itemWidth)
                    alignItemsCenter()
                }
                event {
                    click {
                        ctx.selectComfortLevel(index)
                    }
                }
                View {
                    attr {
                        width(itemWidth)
                        height(itemHeight)
                        borderRadius(getWdp(16))
                        // The selected card is fully opaque with a red 2-unit border. The other is
                        // dimmed to half opacity with a transparent border of the same width, so
                        // changing the selection does not shift the layout.
                        opacity(if (ctx.attr.currentIndex == index) 1f else 0.5f)
                        border(
                            Border(
                                getWdp(2),
                                BorderStyle.SOLID,
                                if (ctx.attr.currentIndex == index) {
                                    (ctx.getPager() as BasePager).theme.colors.jalralor_red
                                } else {
                                    Color.TRANSPARENT
                                },
                            ),
                        )
                    }
                    Image {
                        attr {
                            width(itemWidth)
                            height(itemHeight)
                            src(ctx.c300ControlPanelAsset(asset))
                            resizeStretch()
                        }
                    }
                }

                View {
                    attr {
                        width(itemWidth)
                        height(getHdp(20))
                        marginTop(getHdp(18))
                        flexDirectionRow()
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            text(title)
                            color((ctx.getPager() as BasePager).theme.colors.mainTextColor)
                            fontSize(getWsp(15))
                            useDpFontSizeDim(true)
                        }
                    }
                    // Five bars are drawn, and those with item below level are red. For example,
                    // level 4 lights items 0 to 3 and leaves item 4 grey. The first bar gets a
                    // wider left margin to separate it from the title.
                    repeat(5) { item ->
                        View {
                            attr {
                                width(getWdp(17))
                                height(getHdp(9))
                                marginLeft(getWdp(if (item == 0) 8 else 4))
                                borderRadius(getWdp(5))
                                backgroundColor(
                                    if (item < level) {
                                        (ctx.getPager() as BasePager).theme.colors.jalralor_red
                                    } else {
                                        (ctx.getPager() as BasePager).theme.colors.grey_2
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 描述：选择按摩舒适度档位。
     * 触发栈：用户点击强劲/轻柔卡片 -> 本方法立即更新 UI 快照并下发到设备；
     * 分支说明：重复点击当前档位不重复下发，避免设备快速连续收到相同命令。
     */
    private fun selectComfortLevel(index: Int) {
        // Clamps the index to 0 or 1, so any value above 1 becomes strong (1) and any negative
        // value becomes gentle (0).
        val nextIndex = index.coerceIn(0, 1)
        if (attr.currentIndex == nextIndex) {
            KLog.i("C300iMassaAdjustDialogView", "按摩舒适度未变化，忽略重复选择：level=$nextIndex")
            return
        }
        // Updated before sending, so the card highlight reflects the choice at once without
        // waiting for the device.
        attr.currentIndex = nextIndex
        // 本地暂存使用设备 MAC。
        val macAddress = pagerData.params.optJSONObject("bindDeviceInfo")?.optString("macAddress").orEmpty()
        // The steps run in a fixed order: save the pending choice, send the command, then invoke
        // the outward callback.
        MassageComfortPendingStore.save(macAddress, nextIndex)
        sendDataToDevice(setMassageComfortLevel(nextIndex))
        event.selectionChangedHandler?.invoke(nextIndex)
        KLog.i("C300iMassaAdjustDialogView", "切换按摩舒适度并立即下发：${if (nextIndex == 1) "强劲" else "轻柔"}，level=$nextIndex")
    }

    /**
     * 描述：下拉关闭按摩舒适度弹窗。
     * 入参：手势参数 pageY 用于记录起点和计算下拉距离。
     */
    private fun panToDismiss(params: PanGestureParams) {
        when (params.state) {
            "start" -> {
                panStartPageY = params.pageY
                KLog.i("C300iMassaAdjustDialogView", "开始下拉按摩舒适度弹窗：pageY=${params.pageY}")
            }

            "move" -> {
                // Clamped at 0 so an upward drag never lifts the panel above its resting spot. For
                // example, with a start of 500, moving to 450 gives 0 and moving to 620 gives 120.
                translateY = (params.pageY - panStartPageY).coerceAtLeast(0f)
            }

            else -> {
                // Any state other than "start" or "move", such as an end or cancel, finishes the
                // drag here.
                KLog.i("C300iMassaAdjustDialogView", "结束下拉按摩舒适度弹窗：translateY=$translateY")
                // The threshold is half the dialog height. With a dialogHeight of 474, a release
                // at 300 closes the dialog, while a release at 120 snaps back to 0.
                if (translateY > dialogHeight() / 2) {
                    dismissWithAnimation()
                } else {
                    translateY = 0f
                }
            }
        }
    }

    /**
     * 描述：统一关闭按摩舒适度弹窗。
     * 先停止外层动画并移出返回拦截；关闭回调由外层 animationCompletion 触发，避免重复动画。
     */
    private fun dismissWithAnimation() {
        // Makes dismissing idempotent: a second tap, back press or drag release after closing has
        // begun returns early and cannot queue another callback.
        if (animated.not()) {
            return
        }
        dismissCallbackPending = true
        // Flipping animated reverses both animations; the root's animationCompletion handler then
        // fires cancelClickHandler.
        animated = false
        (getPager() as BasePager).backPressHandler.removeCallback(singleShotBack)
        KLog.i("C300iMassaAdjustDialogView", "关闭按摩舒适度弹窗")
    }

    private fun dialogHeight(): Float {
        return getHdp(474f)
    }

    private fun isCenteredLargeScreen(): Boolean {
        return UIAdapter.isLargeScreen()
    }

    private fun dialogWidth(): Float {
        // 大屏使用固定宽度的居中内容窗，竖屏手机使用页面宽度。
        if (isCenteredLargeScreen()) {
            // Large screens use a fixed 402-unit window, with getWdp's result divided by
            // UIAdapter.widthScale; phones use the full page width.
            return getWdp(402) / UIAdapter.widthScale
        }
        return pagerData.pageViewWidth
    }

    private fun c300ControlPanelAsset(name: String): String {
        // Resolves a page asset by name and passes "C300ControlPanel" to toUrl, so the card images
        // come from that page's assets.
        return ImageUri.pageAssets(name).toUrl("C300ControlPanel")
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Starts the opening animation after the first layout pass, when the hidden transform and
        // transparent backdrop are already on screen.
        animated = true
    }
}
