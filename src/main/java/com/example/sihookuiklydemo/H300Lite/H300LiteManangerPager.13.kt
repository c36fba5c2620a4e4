package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View

// This file holds part of the H300LiteManangerPager class: the help row, the progress
// dialog, the connection-state view and the low-battery dialog.
// Members used here that are declared in other parts:
//   val showLowBatteryDialog: Boolean
//   val deviceConnectState: DEVICESTATE
//   val batteryLevel: Int
//   fun isCharge(): Int
//   val showProgressDialog: Boolean
//   private fun lowBatteryDialogAttr(attr: JalralorBaseDialogViewAttr)
//   private fun lowBatteryDialogEvent(pager: H300LiteManangerPager, event: JalralorBaseDialogViewEvent)
//   fun toHelpPage()
class H300LiteManangerPager : BasePager() {

    companion object

    // Icon file names, indexed by the battery level.
    private val batteryIcons: Array<String>
    private val chargeIcons: Array<String>

    // Pieces of the help-and-feedback entry built by helpView.
    private fun helpRowAttr(attr: DivAttr) {
        attr.flexDirectionRow()
        attr.left(0f)
        attr.right(0f)
        attr.height(getHdp(60f))
        attr.alignItemsCenter()
    }

    private fun helpIconAttr(attr: ImageAttr) {
        attr.size(getHdp(60f), getHdp(60f))
        attr.margin(6f, 6f)
        attr.src(ImageUri.pageAssets("h300_dm_help.png"))
    }


    private fun helpTextAttr(pager: H300LiteManangerPager, attr: TextAttr) {
        attr.text(getLanguage(attr, "me_help_feedback", "帮助与反馈"))
        attr.fontSize(20f)
        attr.useDpFontSizeDim(true)
        // Taking the leftover width pushes the row end clear for the arrow.
        attr.flex(1f)
        attr.marginLeft(13f)
        attr.marginRight(10f)
        attr.alignSelfCenter()
        attr.textAlignLeft()
        attr.color(pager.theme.colors.mainTextColor)
    }

    private fun helpArrowAttr(attr: ImageAttr) {
        attr.size(getHdp(50f), getHdp(50f))
        // Absolute positioning takes the arrow out of the row flow and pins it 12 from the right
        // and 10 from the bottom.
        attr.positionAbsolute()
        attr.bottom(10f)
        attr.right(12f)
        attr.src(ImageUri.pageAssets("h300_dm_help_arrow.png"))
    }

    private fun helpClickEvent(pager: H300LiteManangerPager, event: DivEvent) {
        event.click { helpClickHandler(pager, it) }
    }

    private fun helpClickHandler(pager: H300LiteManangerPager, it: ClickParams) {
        // The action is logged before toHelpPage() is called.
        logH300Action(pager, "ChairControl_H300_HelpFeedbackClick")
        pager.toHelpPage()
    }

    fun progressDialog(): ViewBuilder {
        val ctx = this
        return {
            vif({ ctx.showProgressDialog }) {
                Modal {
                    ProgressDialog {

                    }
                }

            }
        }
    }

    fun connectStateView(): ViewBuilder {
        // Inside the builder blocks, this is the view or attr receiver, so ctx keeps the pager for
        // reading its state.
        val ctx = this
        return {
            View {
                attr {
                    alignItemsCenter()
                    flexDirectionRow()
                    marginTop(5f)
                }
                Image {
                    attr {
                        src(
                            when (ctx.deviceConnectState) {
                                DEVICESTATE.CONNECTED -> ImageUri.pageAssets("h300_connected.png")
                                DEVICESTATE.DISCONNECTED -> ImageUri.pageAssets("h300_disconnncted.png")
                                else -> ImageUri.pageAssets("h300_disconnncted.png")
                            }
                        )
                        size(16f, 16f)
                    }

                }
                Text {
                    attr {
                        Color("ff3599FF")
                        text(

                            when (ctx.deviceConnectState) {
                                DEVICESTATE.CONNECTED -> getLanguage(this, "device_connected", "已连接")
                                DEVICESTATE.DISCONNECTED -> getLanguage(this, "device_disconnected", "未连接")
                                else -> getLanguage(this, "device_connecting", "正在连接...")
                            }

                        )
                        useDpFontSizeDim(true)
                        fontSize(getWsp(12f))
                        marginRight(8f)
                        marginLeft(4f)
                        color(
                            when (ctx.deviceConnectState) {
                                DEVICESTATE.CONNECTED -> Color(0xFF3491FA)
                                DEVICESTATE.DISCONNECTED -> Color(0xFF86909C)
                                else -> Color(0xFF86909C)
                            }
                        )
                    }
                }

                // Only isCharge() results 0, 1 and 2 show a battery view; any other value shows no
                // battery icon at all.
                vif({ ctx.isCharge() == 0 }) {
                    Image {
                        attr {
                            size(26f, 12f)
                            resizeCover()
                            // batteryLevel is used directly as an index, so it must lie within 0
                            // until batteryIcons.size; any other value throws when this attr block
                            // runs.
                            src(ImageUri.pageAssets(ctx.batteryIcons[ctx.batteryLevel]))
                        }

                    }

                }

                vif({ ctx.isCharge() == 1 }) {
                    Image {
                        attr {
                            size(40f, 16f)
                            resizeContain()
                            // Same bound as the uncharged icon, but checked against chargeIcons,
                            // so both arrays need an entry for every level batteryLevel can take.
                            src(ImageUri.pageAssets(ctx.chargeIcons[ctx.batteryLevel]))
                        }

                    }
                }

                // This state shows a fixed full icon and text instead of an array lookup, so
                // batteryLevel is not read.
                vif({ ctx.isCharge() == 2 }) {
                    Image {
                        attr {
                            size(26f, 12f)
                            resizeCover()
                            src(ImageUri.pageAssets("h300_battery_full.png"))
                        }

                    }

                    Text {
                        attr {
                            text(getLanguage(this, "device_battery_full","已充满"))
                            useDpFontSizeDim(true)
                            fontSize(12f)
                            marginLeft(4f)
                            color(Color(0xFF00B42A))
                        }
                    }
                }
            }
        }
    }

    fun lowBatteryDialog(): ViewBuilder {
        val ctx = this
        return {
            vif({ ctx.showLowBatteryDialog }) {
                H300LowBatteryDialog {
                    attr { lowBatteryDialogAttr(this) }
                    // The pager is passed, not this, because this here is the event receiver.
                    event { lowBatteryDialogEvent(ctx, this) }
                }
            }
        }
    }
}
