package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {
    private enum class ChairVisualMode {
        HOME,
        MASSAGE,
        MASSAGE_ON,
        LUMBAR,
        WAVE,
        WAVE_ON,
        HEAT
    }

    private var functionSliderOffsetY by observable(0f)
    private var functionSliderReturningHome by observable(false)
    private var previousChairVisualMode by observable(ChairVisualMode.HOME)
    private var functionTabClickLocked by observable(false)

    override fun body(): ViewBuilder {
        return {
            attr { size(pagerData.pageViewWidth, pagerData.pageViewHeight) }
            // The full-page background is added first and absolutely positioned, so every later
            // sibling is drawn over it.
            Image {
                attr {
                    src(t5PageAsset("t5_home_bg.png"))
                    resizeCover()
                    absolutePosition(0f, 0f, 0f, 0f)
                }
            }
            // The top bar sits outside the Scroller, so it stays in place while the content below
            // it scrolls.
            fixedTopBar()()
            Scroller {
                attr { flex(1f) }
                View {
                    attr {
                        // The content is kept at least this tall, so the background inside it
                        // still covers that height when there is little to scroll.
                        minHeight(scrollContentMinHeight())
                        padding(bottom = getHdp(18))
                    }
                    // This second background fills the scroll content itself, so the background
                    // moves with the content rather than staying fixed behind it.
                    Image {
                        attr {
                            src(t5PageAsset("t5_home_bg.png"))
                            resizeCover()
                            absolutePosition(0f, 0f, 0f, 0f)
                        }
                    }
                    heroPanel()()
                    functionGrid()()
                    functionSliderPage()()
                }
            }
            // Dialogs are added last so they are drawn above the top bar and the scroll content.
            dialogs()()
        }
    }

    private fun fixedTopBar(): ViewBuilder {
        return {
            View {
                attr {
                    // The top padding keeps the bar clear of the area that topSafePadding()
                    // reserves at the top of the screen.
                    padding(top = topSafePadding())
                }
                topBar()()
            }
        }
    }

    private fun topBar(): ViewBuilder {
        return {
            View {
                attr {
                    width(panelWidth())
                    alignSelfCenter()
                    padding(top = getHdp(0), bottom = getHdp(0))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                circleIconButton("t5_device_back.png") {
                    // The back button closes the current page through the router module.
                    acquireModule<RouterModule>("KRRouterModule").closePage()
                }()
                View {
                    attr {
                        flex(1f)
                        marginLeft(getWdp(16))
                    }
                    Text {
                        attr {
                            text(getTitleDeviceName())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(18))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    connectStateView()()
                }
                circleIconButton("t5_device_more_h300.png") {
                    KLog.i("T5MainControlPage", "点击T5更多设置入口，打开设备信息页")
                    openNameWithTitle("t5DeviceInfo", "更多设置")
                }()
            }
        }
    }

    private fun circleIconButton(asset: String, onClick: () -> Unit): ViewBuilder {
        return {
            View {
                // On fold devices the height scales with getHdp; elsewhere both sides use getWdp,
                // so the button stays square.
                attr { size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50)) }
                event { click { onClick() } }
                Image {
                    attr {
                        src(t5PageAsset(asset))
                        resizeContain()
                        size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                    }
                }
            }
        }
    }

    private fun connectStateView(): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getHdp(2))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        src(
                            t5PageAsset(
                                if (getConnectState() == DEVICESTATE.CONNECTED) {
                                    "t5_connected.png"
                                } else {
                                    "t5_disconnected.png"
                                }
                            )
                        )
                        resizeContain()
                        size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(4))
                        text(if (getConnectState() == DEVICESTATE.CONNECTED) "已连接" else "未连接")
                        color(
                            if (getConnectState() == DEVICESTATE.CONNECTED) {
                                theme.colors.red
                            } else {
                                theme.colors.grey_4
                            }
                        )
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(8))
                        // A battery of 80 gives "80%" normally, or "80% 充电中" while isCharge() is
                        // true.
                        text("${getBatteryPercent()}%${if (isCharge()) " 充电中" else ""}")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

}
