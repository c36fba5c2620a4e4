/*
 * Shows a read-only device information screen built from navigation parameters. In created,
 * UIAdapter is initialised with the page data, then initDeviceInfo copies fields from the
 * bindDeviceInfo JSON object and a connectState ordinal into observable properties. Each property
 * tries alternative keys in order and falls back to its initial value through firstNotBlank. body
 * then stacks a top bar above a scroller holding a hero card and an info card, and these builders
 * read the same properties when they render.
 */
package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class T5DeviceInfoPage : BasePager() {

    /**
     * Raw bound-device object, kept so initDeviceInfo can read alternative keys from it; it stays
     * null when the params carry no bindDeviceInfo.
     */
    private var deviceInfo: JSONObject? by observable(null)
    /**
     * These initial values are passed last to firstNotBlank, so they are the final fallback when
     * the params lack every matching key.
     */
    private var deviceName by observable("T5 腰枕")
    private var bleName by observable("JALRALOR T5")
    private var serialNumber by observable("--")
    private var macAddress by observable("--")
    private var firmwareVersion by observable("--")
    private var productKey by observable("C05A04A02")
    /**
     * Stays DISCONNECTED unless the connectState param is a valid enum ordinal.
     */
    private var connectState by observable(DEVICESTATE.DISCONNECTED)

    override fun created() {
        super.created()
        // UIAdapter is initialised before initDeviceInfo runs, so it is already set up from
        // pageData before the body builders call the scaled sizing helpers.
        UIAdapter.init(pageData)
        initDeviceInfo()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                flexDirectionColumn()
                backgroundColor(SOFT_BG)
                // Top padding comes from topSafePadding, which never returns zero or less, so the
                // top bar always clears the system bar area.
                padding(top = ctx.topSafePadding())
            }
            ctx.topBar().invoke(this)
            // flex(1f) lets the scroller take all height left under the top bar, so the cards
            // scroll while the bar stays fixed.
            Scroller {
                attr {
                    flex(1f)
                    padding(bottom = getHdp(24))
                }
                ctx.heroCard().invoke(this)
                ctx.infoCard().invoke(this)
            }
        }
    }

    private fun topBar(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    width(ctx.panelWidth())
                    alignSelfCenter()
                    padding(top = getHdp(6), bottom = getHdp(4))
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                    alignItemsCenter()
                }
                // The back button closes the current page through the router module acquired by
                // name.
                ctx.circleButton("<") {
                    (ctx.acquireModule<RouterModule>("KRRouterModule") as RouterModule).closePage()
                }.invoke(this)
                Text {
                    attr {
                        text("设备信息")
                        color(TEXT_MAIN)
                        fontSize(getWsp(17))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                // An empty view the same size as the back button balances the row, so
                // space-between keeps the title centred.
                View {
                    attr {
                        // On fold devices the height is scaled by height, otherwise by width,
                        // which keeps the placeholder square on ordinary screens.
                        size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                    }
                }
            }
        }
    }

    /**
     * Returns a builder for a round 32-unit button, with the radius at half the width, showing the
     * given text; onClick runs on each tap.
     */
    private fun circleButton(text: String, onClick: () -> Unit): ViewBuilder {
        return {
            View {
                attr {
                    size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                    borderRadius(getWdp(16))
                    backgroundColor(CARD_BG)
                    allCenter()
                }
                event {
                    click { onClick() }
                }
                Text {
                    attr {
                        text(text)
                        color(TEXT_MAIN)
                        fontSize(getWsp(18))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun heroCard(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    width(ctx.panelWidth())
                    alignSelfCenter()
                    marginTop(getHdp(8))
                    padding(
                        top = getHdp(18),
                        right = getWdp(18),
                        bottom = getHdp(16),
                        left = getWdp(18)
                    )
                    borderRadius(getWdp(22))
                    backgroundColor(Color(0xFFF9FBFF))
                    flexDirectionRow()
                    alignItemsCenter()
                }

                View {
                    attr {
                        flex(1f)
                        paddingRight(getWdp(10))
                    }
                    Text {
                        attr {
                            text(ctx.deviceName)
                            color(TEXT_MAIN)
                            fontSize(getWsp(20))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginTop(getHdp(6))
                            // Only CONNECTED shows the connected label in blue; every other state
                            // shows the not-connected label in the secondary colour.
                            text(if (ctx.connectState == DEVICESTATE.CONNECTED) "已连接" else "未连接")
                            color(if (ctx.connectState == DEVICESTATE.CONNECTED) BLUE else TEXT_SECONDARY)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    View {
                        attr {
                            marginTop(getHdp(14))
                            padding(top = getHdp(6), right = getWdp(10), bottom = getHdp(6), left = getWdp(10))
                            borderRadius(getWdp(12))
                            backgroundColor(Color(0xFFFFEEE8))
                            alignSelfFlexStart()
                        }
                        Text {
                            attr {
                                text("ProductKey  ${ctx.productKey}")
                                color(PRIMARY)
                                fontSize(getWsp(11))
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                }

                // The product image has a fixed box and resizeContain, so it keeps its aspect
                // ratio inside 112 by 118 scaled units.
                Image {
                    attr {
                        src(ImageUri.commonAssets("device_c300i_main.png"))
                        resizeContain()
                        size(getWdp(112), getHdp(118))
                    }
                }
            }
        }
    }

    private fun infoCard(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    width(ctx.panelWidth())
                    alignSelfCenter()
                    marginTop(getHdp(14))
                    padding(top = getHdp(6), right = getWdp(16), bottom = getHdp(6), left = getWdp(16))
                    borderRadius(getWdp(20))
                    backgroundColor(CARD_BG)
                }
                // Only the first row passes false, so dividers are drawn between rows and never
                // above the first one.
                ctx.infoRow("设备型号", ctx.deviceName, false).invoke(this)
                ctx.infoRow("蓝牙名称", ctx.bleName, true).invoke(this)
                ctx.infoRow("序列号", ctx.serialNumber, true).invoke(this)
                ctx.infoRow("Mac 地址", ctx.macAddress, true).invoke(this)
                ctx.infoRow("固件版本", ctx.firmwareVersion, true).invoke(this)
                ctx.infoRow("产品 Key", ctx.productKey, true).invoke(this)
            }
        }
    }

    /**
     * Builds an optional divider followed by a row of at least 56 scaled units, with the label on
     * the left and the value right-aligned in the remaining width.
     */
    private fun infoRow(label: String, value: String, showDivider: Boolean): ViewBuilder {
        return {
            // The divider is emitted before the row, so it separates this row from the previous
            // one.
            if (showDivider) {
                View {
                    attr {
                        height(getHdp(1))
                        backgroundColor(LINE)
                    }
                }
            }
            View {
                attr {
                    minHeight(getHdp(56))
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text(label)
                        color(TEXT_SECONDARY)
                        fontSize(getWsp(13))
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(16))
                        flex(1f)
                        // A blank value shows "--", matching the placeholder used by
                        // firstNotBlank.
                        text(if (value.isBlank()) "--" else value)
                        textAlignRight()
                        color(TEXT_MAIN)
                        fontSize(getWsp(13))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * When bindDeviceInfo is missing, deviceInfo is null, every optString call yields null, and
     * each field keeps its initial value. For example, nameV2 "" and name "T5" give deviceName
     * "T5", because the blank value is skipped.
     */
    private fun initDeviceInfo() {
        deviceInfo = pagerData.params.optJSONObject("bindDeviceInfo")
        deviceName = firstNotBlank(
            deviceInfo?.optString("nameV2"),
            deviceInfo?.optString("name"),
            deviceName
        )
        bleName = firstNotBlank(
            deviceInfo?.optString("btBleName"),
            deviceInfo?.optString("bleName"),
            bleName
        )
        serialNumber = firstNotBlank(
            deviceInfo?.optString("sn"),
            deviceInfo?.optString("serialNumber"),
            serialNumber
        )
        macAddress = firstNotBlank(
            deviceInfo?.optString("macAddress"),
            deviceInfo?.optString("mac"),
            macAddress
        )
        firmwareVersion = firstNotBlank(
            deviceInfo?.optString("firmwareVersion1"),
            deviceInfo?.optString("firmwareVersion"),
            firmwareVersion
        )
        // The product key tries four keys in order, so ProductKey wins over productKey, realSpu
        // and spu when several are present.
        productKey = firstNotBlank(
            deviceInfo?.optString("ProductKey"),
            deviceInfo?.optString("productKey"),
            deviceInfo?.optString("realSpu"),
            deviceInfo?.optString("spu"),
            productKey
        )
        // The ordinal is applied only when it indexes DEVICESTATE.values(); a negative or
        // too-large number leaves connectState unchanged.
        val stateOrdinal = pagerData.params.optInt("connectState")
        if (stateOrdinal in DEVICESTATE.values().indices) {
            connectState = DEVICESTATE.values()[stateOrdinal]
        }
        // Logs the resolved values after all fallbacks, which shows the values the page will use.
        KLog.i(
            "T5DeviceInfoPage",
            "初始化T5设备信息 name=$deviceName ble=$bleName sn=$serialNumber mac=$macAddress firmware=$firmwareVersion productKey=$productKey"
        )
    }

    /**
     * Scans the arguments left to right and returns the first one that is neither null nor blank.
     * For example, (null, " ", "A") returns "A". "--" is returned only if all arguments are null
     * or blank, which cannot happen here because callers pass a current field value last.
     */
    private fun firstNotBlank(vararg values: String?): String {
        values.forEach { value ->
            if (!value.isNullOrBlank()) {
                return value
            }
        }
        return "--"
    }

    private fun contentWidth(): Float = pagerData.pageViewWidth

    /**
     * On OpenHarmony the navigation bar height is used, elsewhere the status bar height; a value
     * of zero or less falls back to 24 height-scaled units.
     */
    private fun topSafePadding(): Float {
        val top = if (pagerData.isOhOs) {
            pagerData.navigationBarHeight
        } else {
            pagerData.statusBarHeight
        }
        return if (top > 0f) top else getHdp(24)
    }

    /**
     * Panels are the page width minus 36 scaled units and are centred with alignSelfCenter,
     * leaving 18 units on each side. For example, a 390-wide page with getWdp(36) equal to 36
     * gives 354.
     */
    private fun panelWidth(): Float = contentWidth() - getWdp(36)

    /**
     * Palette shared by all the builders on this page.
     */
    companion object {
        private val PRIMARY = Color(0xFFFF5A2C)
        private val BLUE = Color(0xFF1A7CFF)
        private val TEXT_MAIN = Color(0xFF172033)
        private val TEXT_SECONDARY = Color(0xFF747D90)
        private val CARD_BG = Color(0xFFFFFFFF)
        private val SOFT_BG = Color(0xFFF4F6FA)
        private val LINE = Color(0xFFE7EBF2)
    }
}
