package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.log.logH300Action
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

@Page("H300LiteManangerPager")
class H300LiteManangerPager : BasePager() {

    private var navBarTopInset = 0f

    fun getMsgView(): ViewBuilder {
        // Inside the builder lambdas `this` is the view being built, so the pager is captured
        // here.
        val ctx = this
        return {
            vif({ ctx.showMsgDialog }) {
                Modal {
                    ToastDialog {
                        attr {
                            msg = ctx.toastMsg
                            toastGravity = ToastGravity.TOP
                        }

                        event {
                            onDissMiss {
                                // Clearing the flag lets vif remove the modal. Without it the
                                // toast stays mounted after dismissal.
                                ctx.showMsgDialog = false
                            }
                        }
                    }
                }
            }
        }
    }

    fun deviceNav(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // Page width minus the 24f left and right margins set below (2 × 24 = 48).
                    size(pagerData.pageViewWidth - 48f, 50f)
                    margin(ctx.navBarTopInset, 24f, right = 24f)
                    flexDirectionRow()
                }

                // 返回图标
                Image {
                    attr {
                        src(ImageUri.pageAssets("h300_device_back.png"))
                        size(50f, 50f)
                    }

                    event {
                        click {
                            ctx.logGlobalAction("Global_BackButtonClick")
                            // A missing "isBind" param reads as false. Only the bridge branch
                            // passes it back when closing; the RouterModule branch closes without
                            // it.
                            val isBind = ctx.pagerData.params.optBoolean("isBind")
                            if (ctx.pagerData.isOhOs) {
                                ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                                    .closePage()
                            } else {
                                ctx.acquireModule<BridgeModule>("HRBridgeModule")
                                    .closePage(
                                        "isBind", isBind
                                    )
                            }
                        }
                    }
                }

                View {
                    attr {
                        marginLeft(16f)
                        flex(1f)
                        alignSelfCenter()
                    }

                    // 设备名称
                    Text {
                        attr {
                            fontSize(getWsp(18f))
                            useDpFontSizeDim(true)
                            text(ctx.titleDeviceName)
                            // Long device names wrap to at most two lines.
                            lines(2)
                        }
                    }

                    // 连接状态
                    ctx.connectStateView().invoke(this)
                }

                // 更多设置
                Image {
                    attr {
                        src(ImageUri.pageAssets("h300_device_more.png"))
                        size(50f, 50f)
                    }

                    event {
                        click {
                            logH300Action(ctx, "ChairControl_H300_MoreSettingClick")
                            ctx.openNameWithTitle("H300LiteSettingPage",
                                ctx.getLanguage("device_more_setting", "更多设置"))
                        }
                    }
                }
            }
        }
    }

    // 卡片背景：三层渐细的白色边框加中心的半透明底色
    private fun slideCardBackground(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    absolutePositionAllZero()
                    borderRadius(32f)
                    border(Border(0.34f, BorderStyle.SOLID, Color(0xFFFFFFFF)))
                }
            }
            View {
                attr {
                    // Each inset equals the border widths outside it (0.34, 0.34+0.33=0.67,
                    // 0.67+0.33=1), so the rings touch without gaps. Each radius is 32 minus its
                    // inset (32-0.34≈31.67, 31.33, 31), which keeps the corners concentric.
                    absolutePosition(0.34f, 0.34f, 0.34f, 0.34f)
                    borderRadius(31.67f)
                    border(Border(0.33f, BorderStyle.SOLID, Color(0xB3FFFFFF)))
                }
            }
            View {
                attr {
                    absolutePosition(0.67f, 0.67f, 0.67f, 0.67f)
                    borderRadius(31.33f)
                    border(Border(0.33f, BorderStyle.SOLID, Color(0x66FFFFFF)))
                }
            }
            View {
                attr {
                    absolutePosition(1f, 1f, 1f, 1f)
                    borderRadius(31f)
                    // Night mode uses a dark translucent fill instead of the white one.
                    backgroundColor(if (ctx.isNightMode()) Color(0x7A000000) else Color(0x66FFFFFF))
                }
            }
        }
    }

    fun spineStretchingView(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // The row is 14 wdp wider than the card, leaving room beside it.
                    size(ctx.secondarySlideCardWidth() + getWdp(14f), getHdp(150f))
                    flexDirectionRow()
                }

                View {
                    attr {
                        width(ctx.secondarySlideCardWidth())
                        borderRadius(32f)
                        // The card only takes touches while slide page 0 is active; on any other
                        // page it ignores them.
                        touchEnable(ctx.activeSlidePageIndex == 0)
                    }

                    // The background goes in first so the header and content draw over it.
                    ctx.slideCardBackground().invoke(this)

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
                            }
                        }
                        Text {
                        }
                    }
                    View {
                    }
                    // The mask is added after the card content so it sits above it.
                    ctx.addMaskView().invoke(this)
                }
            }
        }
    }
}
