/*
 * Shows a bottom sheet with one switch that reads and sets the device's supine lumbar support
 * state. On creation it sends a state query and subscribes to the "BleData" notification. Each
 * payload meant for this page is hex-decoded and parsed by resloveData. For the waist-airbag
 * service, piid 4 is copied into waistSupportEnable, which drives the switch. Toggling the switch
 * updates that field and sends the new value to the device. The animated flag slides the sheet in
 * after layout and out after a mask tap, and cancelClickHandler runs once the closing animation
 * ends.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.airbagWaistSupportEnable
import com.jalralor.module_c300i.ble.enableAirbagWaistSupport
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * 仰卧腰部支撑 弹窗
 */
class C300iSupineLumbarSupportDialogView : ComposeView<C300iSupineLumbarSupportDialogViewAttr, C300iSupineLumbarSupportDialogViewEvent>() {

    /**
     * Handle returned by addNotify in created(); viewDestroyed() passes it to removeNotify, so
     * reading it before created() has run throws for an uninitialized lateinit property.
     */
    lateinit var eventCallbackRef: String
    /**
     * Bound to the switch's isOn; both the user's toggle and device reports for piid 4 write it,
     * so whichever arrives last is shown.
     */
    var waistSupportEnable by observable(false) // 是否开启腰部支撑

    /**
     * False until viewDidLayout(); it drives both the mask fade and the panel slide, and setting
     * it back to false starts the close that ends in cancelClickHandler.
     */
    var animated by observable(false) // 控制是否展开
    override fun createEvent(): C300iSupineLumbarSupportDialogViewEvent {
        return C300iSupineLumbarSupportDialogViewEvent()
    }

    override fun createAttr(): C300iSupineLumbarSupportDialogViewAttr {
        return C300iSupineLumbarSupportDialogViewAttr()
    }

    /**
     * Queries the device first, then subscribes to BLE notifications for as long as this view
     * lives.
     */
    override fun created() {
        super.created()
        getDeviceInfo()

        val module: NotifyModule = acquireModule(NotifyModule.MODULE_NAME)
        // 添加通知
        eventCallbackRef = module.addNotify("BleData", false) {
            // Skips notifications the pager does not assign to this page; if deviceValue or value
            // is missing, sipValue is null and nothing is shown.
            if ((pager as BasePager).isCurrentPageBleDataNotify(it)){
                val sipValue = it?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("TestPage", it.toString())
                sipValue?.let { str ->
                    showBleData(getHexData(str as String))
                }
            }
        }
    }

    /**
     * Unregisters with the same handle obtained in created(), so notifications stop reaching this
     * view once it is destroyed.
     */
    override fun viewDestroyed() {
        super.viewDestroyed()
        val module: NotifyModule = acquireModule(NotifyModule.MODULE_NAME)
        module.removeNotify("BleData", eventCallbackRef)
    }

    /**
     * Setting the flag only after the first layout lets the closed state render first, so the
     * change to true animates in.
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }

    /**
     * Sends the read request built by airbagWaistSupportEnable(); the answer arrives later through
     * the BleData notify and showBleData.
     */
    fun getDeviceInfo() {
        sendDataToDevice(airbagWaistSupportEnable())
    }

    override fun body(): ViewBuilder {
        val ctx = this

        return {
            attr {
                // Full-screen mask pinned to all four edges; justifyContentFlexEnd keeps the panel
                // at the bottom.
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0.0f))
                }

                // The spring animation is keyed on animated, so every change of that flag animates
                // the colour change above.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                height(ctx.pagerData.deviceHeight)
            }
            event {
                // A tap on the dim area only starts the close; the owner's handler runs later,
                // from animationCompletion.
                click {
                    ctx.animated = false
                }
                // Fires after both opening and closing; the !animated check lets only the close
                // notify the owner, and a missing handler is skipped.
                animationCompletion {
                    if (!ctx.animated) {
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }

            }
            // Sheet panel: 180 high, with rounded top corners, laid out as a centred column.
            View {
                // 提示条
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                // 内容
                attr {
                    height(180f)
                    backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f, 16f, 0f, 0f)
                    // While closed, Translate(0f, 1f) keeps the panel shifted down out of view; on
                    // open it springs back to its resting place.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                    flexDirectionColumn()
                    alignItemsCenter()
                }
                // Empty click handler on the panel, so taps inside it are not taken as taps on the
                // mask behind it.
                event { click {  } }
                Text {
                    attr {
                        marginTop(getNewFloatPx(22f))
                        fontSize(getNewFloatPx(15f))
                        textAlignCenter()
                        text(getLanguage("device_c300i_lumbar_support_title","仰卧腰部支撑"))
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                    }
                }
               // 腰部支撑 开关
                View {
                    attr {
                        margin(left = 15f, right = 15f)
                        height(100f)
                        // Fills the width between the 15 side margins, e.g. a 375-wide page gives
                        // a 345-wide row.
                        width(ctx.pagerData.pageViewWidth - 30f)
                        backgroundColor((ctx.pager as BasePager).theme.colors.background)
                        flexDirectionRow()
                        alignItemsCenter()
                        borderRadius(24f)
                    }
                    // 左侧 icon
                    Image{
                        attr {
                            size(getNewFloatPx(36f), getNewFloatPx(36f))
                            alignSelfCenter()
                            marginLeft(getNewFloatPx(24f))
                            src(ImageUri.commonAssets("device_home_lumbar_support_icon.png"))
                        }
                    }
                    // 中间文字
                    View {
                        attr {
                            // Text column width is the page width minus fixed amounts, e.g. 375 −
                            // 60 − 80 − 36 − 16 leaves 183.
                            width(ctx.pagerData.pageViewWidth - 60f - 80f-36f-16f)
                            marginLeft(getNewFloatPx(2f))
                            flexDirectionColumn()
                        }
                        Text {
                            attr {
                                marginTop(getNewFloatPx(22f))
                                fontSize(getNewFloatPx(15f))
                                text(getLanguage("device_c300i_lumbar_support_title","仰卧腰部支撑"))
                                useDpFontSizeDim(true)
                                color((ctx.pager as BasePager).theme.colors.mainTextColor)
                            }
                        }
                        Text {
                            attr {
                                text(ctx.getLanguage("device_c300i_lumbar_support_subtitle","开启后仰卧时自动支撑腰部"))
                                useDpFontSizeDim(true)
                                color((ctx.pager as BasePager).theme.colors.mainTextColor)
                                marginTop(4f)
                                marginBottom(16f)
                                fontSize(getNewFloatPx(12f))
                                opacity(0.4f)
                            }
                        }
                    }
                    // Flexible spacer that pushes the switch to the right end of the row.
                    View {
                        attr {
                            flex(1f)
                        }
                    }
                    MySwitch{
                        attr {
                            isOn(ctx.waistSupportEnable)
                            alignSelfCenter()
                            marginRight(16f)
                        }
                        event {
                            // Updates the local state at once and sends enableAirbagWaistSupport
                            // with the new value; no reply is awaited, and a later device report
                            // for piid 4 sets the field again.
                            switchOnChanged {
                                KLog.i("switch",it.toString())
                                ctx.waistSupportEnable = it
                                ctx.sendDataToDevice(enableAirbagWaistSupport(it))
                            }
                        }
                    }
                }
            }
        }
    }

    // 展示蓝牙数据
    fun showAirbagData(parsedResult: ParsedResult) {
        // A result whose dataValue is null returns before any check; only piid 4 is handled and
        // every other piid is ignored.
        val piid = parsedResult.piid.toInt()
        val dataValue = parsedResult.dataValue ?: return

        // piid 4: 仰卧腰部支撑开关
        if (piid == 4) {
            this.waistSupportEnable = dataValue as Boolean
            KLog.i("设备信息","showAirbagData: 仰卧腰部支撑" + this.waistSupportEnable)
        }
    }


    /**
     * Entry point for raw notification bytes: null is ignored, otherwise resloveData parses them
     * with this view as context. Only results whose siid matches SIID_Airbag_Waist are passed on;
     * the rest are dropped.
     */
    fun showBleData(bytes: ByteArray?) {
        bytes?.let {
            resloveData(this, bytes){ parsedResult ->
                if (parsedResult.siid == C300SIID.SIID_Airbag_Waist.siidValue) {
                    showAirbagData(parsedResult = parsedResult)
                }
            }
        }
    }

}

/**
 * DSL entry that adds a new dialog to the receiving container and runs init on it, where callers
 * set attributes and onDismiss.
 */
fun ViewContainer<*, *>.C300iSupineLumbarSupportDialog(init: C300iSupineLumbarSupportDialogView.() -> Unit) {
    addChild(C300iSupineLumbarSupportDialogView(), init)
}
