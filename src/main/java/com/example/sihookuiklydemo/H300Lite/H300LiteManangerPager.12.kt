package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.PAGScaleMode
import com.tencent.kuikly.core.views.PAGView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class H300LiteManangerPager : BasePager() {
    /**
     * 手动腰靠PAG播放递增标识。
     */
    private var manualSupportPagPlayToken = 0

    /**
     * 手动腰靠PAG原生组件引用。
     */
    private var manualSupportPagRef: ViewRef<PAGView>? = null

    /**
     * While true, the next start callback reveals the PAG and end callbacks are ignored; both the
     * start and load-failure callbacks clear it.
     */
    private var manualSupportPagStartPending = false

    private val manualSupportTitleBarHeight = getHdp(72f)
    private val manualSupportDeviceImageWidth = getWdp(518f)
    private val manualSupportDeviceImageHeight = getHdp(518f)

    companion object

    private fun ImageView.manualSupportDeviceBackground() {
        attr {
            absolutePositionAllZero()
            src(ImageUri.pageAssets("h300_dialog_bg.png"))
            resizeStretch()
        }
    }

    private fun DivView.manualSupportDeviceTitleRow() {
        attr {
            flexDirectionRow()
            left(0f)
            right(0f)
            // Must equal manualSupportTitleBarHeight, because the image area is placed at that top
            // offset just below this row.
            height(getHdp(72f))
            alignItemsCenter()
        }
        Text {
            attr {
                text(
                    getLanguage(
                        "h300_waist_dialog_title",
                        "调整腰靠位置",
                    )
                )
                color(theme.colors.mainTextColor)
                fontSize(20f)
                useDpFontSizeDim(true)
                flex(1f)
                marginLeft(getWdp(25f))
                marginRight(10f)
                alignSelfCenter()
                textAlignLeft()
            }
        }
        Image {
            attr {
                size(getHdp(60f), getHdp(60f))
                marginRight(6f)
                src(ImageUri.pageAssets("h300_time_down.png"))
            }
            event {
                click {
                    logH300Action("ChairControl_H300_LumbarAdjustmentCloseClick")
                    stopManualSupportPag()
                    this@H300LiteManangerPager.endManualPutterOperation()
                    closeLumbarAdjustmentPanel()
                }
            }
        }
    }

    private fun DivView.manualSupportDeviceImageArea() {
        attr {
            positionAbsolute()
            left(0f)
            right(0f)
            top(manualSupportTitleBarHeight)
            height(manualSupportDeviceImageAreaHeight)
            allCenter()
        }
        View {
            attr {
                size(manualSupportDeviceImageWidth, manualSupportDeviceImageHeight)
                positionRelative()
            }
            // The image and the PAG share size and origin, and both keep aspect ratio (contain,
            // letter box), so the animation lines up over the device picture.
            Image {
                attr {
                    size(manualSupportDeviceImageWidth, manualSupportDeviceImageHeight)
                    positionAbsolute()
                    left(0f)
                    top(0f)
                    resizeContain()
                    src(ImageUri.pageAssets("h300_manual_support_device.png"))
                }
            }
            PAG {
                ref {
                    manualSupportPagRef = it
                }
                attr {
                    size(manualSupportDeviceImageWidth, manualSupportDeviceImageHeight)
                    positionAbsolute()
                    left(0f)
                    top(0f)
                    src(ImageUri.pageAssets(manualSupportPagSrc))
                    repeatCount(manualSupportPagRepeatCount)
                    // Playback starts only through manualSupportPagRef, never on load.
                    autoPlay(false)
                    scaleMode(PAGScaleMode.LETTER_BOX)
                    // Hidden by opacity rather than removed, so the view and its ref stay in place
                    // between plays and the device image shows through.
                    opacity(if (showManualSupportPag) 1f else 0f)
                }
                event {
                    animationStart {
                        // The PAG becomes visible only once playback has really begun, so the
                        // device image stays in view until the first start callback.
                        if (manualSupportPagStartPending) {
                            manualSupportPagStartPending = false
                            showManualSupportPag = true
                        }
                        KLog.i(
                            "${pageName}手动动画",
                            "手动腰靠PAG开始播放，资源=$manualSupportPagSrc",
                        )
                    }
                    animationEnd {
                        // An end that arrives while a start is pending, or while the PAG is
                        // hidden, is not treated as a natural finish and changes nothing.
                        if (manualSupportPagStartPending || !showManualSupportPag) {
                            KLog.i(
                                "${pageName}手动动画",
                                "忽略非自然结束回调，资源=$manualSupportPagSrc，待启动=$manualSupportPagStartPending，可见=$showManualSupportPag",
                            )
                            return@animationEnd
                        }
                        // Only a single-play animation hides itself when it ends; a repeating one
                        // stays visible over the device image.
                        if (manualSupportPagRepeatCount == 1) {
                            showManualSupportPag = false
                            KLog.i(
                                "${pageName}手动动画",
                                "手动腰靠单次PAG自然播放结束，恢复设备图片",
                            )
                        }
                    }
                    loadFailure {
                        manualSupportPagStartPending = false
                        showManualSupportPag = false
                        // Bumping the token makes the current value differ from any value taken
                        // before the failure.
                        manualSupportPagPlayToken++
                        KLog.i(
                            "${pageName}手动动画",
                            "手动腰靠PAG加载失败，保留设备底图，资源=$manualSupportPagSrc",
                        )
                    }
                }
            }
        }
    }

    fun helpView(): (ViewContainer<*, *>.() -> Unit) {
        return {
            //帮助中心
            View {
                //二级页
                attr {
                    // The row is 24 wdp wider than the card, leaving space after it.
                    size(secondarySlideCardWidth() + getWdp(24f), getHdp(150f))
                    flexDirectionRow()
                }
                View {
                    attr {
                        width(secondarySlideCardWidth())
                        borderRadius(32f)
                        // 仅当第三页为当前页时响应触摸
                        touchEnable(activeSlidePageIndex == 2)
                    }
                    slideCardBackground().invoke(this)

                    View {
                        attr {
                            helpCardInnerAttr(this)
                        }
                        Image {
                            helpCardIconImage(this)
                        }
                        Text {
                            helpCardLabelText(this@H300LiteManangerPager, this)
                        }
                    }
                    Image {
                        helpCardArrowImage(this)
                    }
                    event {
                        helpCardEvent(this@H300LiteManangerPager, this)
                    }
                }
            }
        }
    }
}
