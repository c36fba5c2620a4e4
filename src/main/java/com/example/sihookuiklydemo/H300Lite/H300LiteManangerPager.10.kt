package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class H300LiteManangerPager : BasePager() {
    private var manualPutterOperationActive: Boolean = false
    /**
     * 0 means no limit has been reported yet. Otherwise it holds the last limit status shown, 2 or
     * 4.
     */
    private var lastManualPutterLimitStatus: Int = 0
    /**
     * 手动长按松手后，紧接着会触发一次click，用这个标记抑制这次回调
     */
    private var suppressManualSupportClick: Boolean = false

    // 手动操作推杆到达限位时停止动画并提示：2 表示到达最前，4 表示到达最后
    private fun showManualPutterLimitTip(putterRunStatus: Int?) {
        // The tip appears only while a manual putter operation is active and the support dialog is
        // open. Limit reports outside that are dropped, and the dedupe state is left unchanged.
        if (!manualPutterOperationActive || !showSupportDialog) {
            return
        }
        val msg = when (putterRunStatus) {
            2 -> getLanguage(
                textKey = "h300_manual_max_height",
                defaultText = "腰靠已到最前，支撑力已拉满~"
            )
            4 -> getLanguage(
                textKey = "h300_manual_min_height",
                defaultText = "腰靠已到最后，腰部完全放松~"
            )
            else -> {
                // Any status other than 2 or 4 clears the dedupe state, so the next arrival at
                // either limit shows the tip again.
                lastManualPutterLimitStatus = 0
                return
            }
        }
        // 去重：同一个限位状态不重复弹
        if (lastManualPutterLimitStatus == putterRunStatus) return
        // Only 2 or 4 reach this point, so the value is non-null. It is stored before the tip so
        // that repeated reports of the same limit return early.
        lastManualPutterLimitStatus = putterRunStatus!!
        // 到达极限位时立即停止当前PAG动画
        stopManualSupportPag()
        toastMsg = msg
        // The message is set before the dialog flag so the dialog opens with this text.
        showMsgDialog = true
        KLog.i(
            "${pageName}手动限位",
            "手动前后追腰到达${if (putterRunStatus == 2) "最大" else "最小"}高度，停止动画并显示提示"
        )
    }

    fun manualView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // The outer row is 14 wdp wider than the card, which leaves space beside it.
                    size(
                        secondarySlideCardWidth() + getWdp(14f),
                        getHdp(150f)
                    )
                    flexDirectionRow()
                }
                View {
                    attr {
                        width(secondarySlideCardWidth())
                        borderRadius(32f)
                        // Touches are accepted only while slide page 1 is the active page.
                        touchEnable(ctx.activeSlidePageIndex == 1)
                    }
                    slideCardBackground()(this)

                    View {
                        attr {
                            flexDirectionRow()
                            left(0f)
                            right(0f)
                            height(getHdp(60f))
                            alignItemsCenter()
                        }
                        Image {
                            attr {
                                size(getHdp(60f), getHdp(60f))
                                margin(6f, 6f)
                                src(ImageUri.pageAssets("h300_dm_manual.png"))
                            }
                        }
                        Text {
                            attr {
                                text(
                                    getLanguage(
                                        textKey = "h300_waist_pursuit",
                                        defaultText = "前后追腰"
                                    )
                                )
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                flex(1f)
                                marginLeft(13f)
                                marginRight(10f)
                                alignSelfCenter()
                                textAlignLeft()
                                color(ctx.theme.colors.mainTextColor)
                            }
                        }
                    }

                    View {
                        attr {
                            margin(top = getHdp(24f), left = 10f, right = 10f)
                            flexDirectionRow()
                            height(getHdp(50f))
                            justifyContentSpaceBetween()
                        }
                        Button {
                            attr {
                                marginRight(6.0f)
                                justifyContentCenter()
                                alignItemsCenter()
                                flex(1.0f)
                                // The button is red while its pressed flag is set and the fixed
                                // colour otherwise. Highlight covers the touch itself.
                                backgroundColor(if (ctx.manualBackPressed) ctx.theme.colors.jalralor_red else Color(0xFFA5B9CA))
                                highlightBackgroundColor(ctx.theme.colors.jalralor_red)
                                // The left corners are 50 and the right corners 10, so this button
                                // is rounded on its outer side. The right button at 190 mirrors
                                // it.
                                borderRadius(50.0f, 10.0f, 50.0f, 10.0f)
                                imageAttr {
                                    size(32f, 24f)
                                    resizeCover()
                                    src(ImageUri.pageAssets("h300_manual_back.png"))
                                }
                            }
                            event {
                                // 单击左键：功能2，播放一次手动high动画
                                click {
                                    if (ctx.suppressManualSupportClick) {
                                        // 长按刚结束，本次click是长按松手的副作用，忽略
                                        KLog.i("${ctx.pageName}手动动画", "忽略左键长按结束后的click回调")
                                        return@click
                                    }
                                    ctx.performBleOperationSafely {
                                        // A click clears the pressed flag, so the button shows its
                                        // unpressed colour. Only a long press holds it red.
                                        ctx.manualBackPressed = false
                                        ctx.startManualClickVisualWindow(2)
                                        ctx.logH300Action("ChairControl_H300_LumbarBackClick")
                                        ctx.openLumbarAdjustmentPanel()
                                        // A click passes 1500. Long press start passes null and
                                        // closes the operation itself with
                                        // endManualPutterOperation(500) on release.
                                        ctx.beginManualPutterOperation(1500)
                                        ctx.playManualSupportPag("h300_manual_high.pag", 1)
                                        KLog.i("H300LiteManangerPage", "单击左键，播放一次手动high动画")
                                        // 单击发送点动指令：发送功能2后发送0
                                        ctx.setDevicePutterMassagerMode(2)
                                        ctx.setDevicePutterMassagerMode(0)
                                    }
                                }
                                // 长按左键：功能2，循环播放手动high动画
                                longPress {
                                    // Long press states other than "start" and "end" are ignored.
                                    when (it.state) {
                                        "start" -> {
                                            ctx.performBleOperationSafely {
                                                // Any visual window opened by an earlier click is
                                                // cancelled before the continuous animation starts.
                                                ctx.cancelManualClickVisualWindow()
                                                ctx.manualBackPressed = true
                                                ctx.logH300Action("ChairControl_H300_LumbarBackLongPress")
                                                ctx.openLumbarAdjustmentPanel()
                                                ctx.beginManualPutterOperation(null)
                                                ctx.playManualSupportPag("h300_manual_high.pag", 0)
                                                KLog.i("H300LiteManangerPage", "长按左键开始，循环播放手动high动画")
                                                // 长按发送功能2
                                                ctx.setDevicePutterMassagerMode(2)
                                            }
                                        }
                                        "end" -> {
                                            // This branch is not wrapped in
                                            // performBleOperationSafely, so the pressed flag,
                                            // animation stop, click suppression and mode 0 always
                                            // run on release.
                                            ctx.manualBackPressed = false
                                            ctx.endManualPutterOperation(500)
                                            ctx.stopManualSupportPag()
                                            // 标记长按已结束，下一次click是松手的副作用，抑制一次
                                            ctx.suppressClickAfterManualLongPress()
                                            KLog.i("H300LiteManangerPage", "长按左键结束，停止手动high动画")
                                            // 发送0停止
                                            ctx.setDevicePutterMassagerMode(0)
                                        }
                                    }
                                }
                            }
                        }
                        Button {
                            attr {
                                flex(1.0f)
                                alignItemsCenter()
                                justifyContentCenter()
                                borderRadius(10.0f, 50.0f, 10.0f, 50.0f)
                                backgroundColor(if (ctx.manualFrontPressed) ctx.theme.colors.jalralor_red else Color(0xFFA5B9CA))
                                highlightBackgroundColor(ctx.theme.colors.jalralor_red)
                                imageAttr {
                                    size(32f, 24f)
                                    resizeCover()
                                    src(ImageUri.pageAssets("h300_manual_front.png"))
                                }
                            }
                            event {
                                // 单击右键
                                click { ctx.manualFrontClick(ctx, it) }
                                // 长按右键
                                longPress { ctx.manualFrontLongPress(ctx, it) }
                            }
                        }
                    }
                    // The mask is added last so it sits above the card contents.
                    addMaskView()(this)
                }
            }
        }
    }
}
