/*
 * Shows a read-only device details page. created() runs showDeviceInfo, which reads the
 * bindDeviceInfo object from the page parameters, picks a layout strategy and picture for the
 * device's spu code, and loads the stored firmware version from shared preferences keyed by MAC
 * address. body() lays out a background image, a nav bar that closes the page, the device picture
 * and label/value rows for model, Bluetooth name, serial number, MAC address and firmware version.
 * deviceInfo, deviceVersion and deviceSn are observable, so the views that read them follow later
 * changes. The picture sizes, lampCode and deviceModelName are plain fields set inside
 * showDeviceInfo.
 */
package com.example.sihookuiklydemo

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResStrategy
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.net.Api
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class DeviceInfoPage : BasePager() {

    /**
     * There are two sets of lamp spu codes: the plain ones stay in lampSpuArrays while Api.baseUrl
     * contains "test", and the _Release ones replace them otherwise. D07_SPU is the default
     * lampCode, and H300_SPU gets a larger divider margin in body().
     */
    companion object {
        private const val WL03Lite_SPU = "C05A08A03"
        private const val WL03Pro_SPU = "C05A08A04"
        private const val WL03Ultra_SPU = "C05A08A05"
        private const val WL03Lite_SPU_Release = "C05A07A01"
        private const val WL03Pro_SPU_Release = "C05A07A02"
        private const val WL03Ultra_SPU_Release = "C05A07A03"
        private const val D07_SPU = "C05A02A02"
        private const val H300_SPU = "C05A01A11"
    }

    // 设备信息JSON对象
    var deviceInfo: JSONObject? by observable<JSONObject?>(ObservableThreadSafetyMode.NONE, null)

    // 设备固件版本
    var deviceVersion by observable(ObservableThreadSafetyMode.NONE, "")

    // 设备图片
    private var devicePic: String? = null

    // 设备图片策略
    private var matchedStrategy: DeviceResStrategy? = null

    // 设备图片高度
    private var deviceHeight: Float = 208f

    // 设备图片宽度
    private var deviceWidth: Float = 200f

    // 设备图片距离顶部的距离
    private var top = 48f

    // lamp设备code数组
    private var lampSpuArrays = arrayOf(WL03Lite_SPU, WL03Pro_SPU, WL03Ultra_SPU)

    // lamp设备图片数组
    private var lampPicArrays = arrayOf(
        "device_lite_101_o.webp",
        "device_pro_103_o.webp",
        "device_ultra_102_o.webp"
    )

    // 当前选择的设备code
    private var lampCode = D07_SPU

    /**
     * Serial number from bindDeviceInfo; snView shows its rows only while this is non-empty, so an
     * empty sn hides the whole serial-number block.
     */
    var deviceSn by observable(ObservableThreadSafetyMode.NONE, "")
    /**
     * Model label: it starts empty, takes the localized name of the defaultDevices entry whose
     * spuCode matches the spu, and is overwritten by the sku whenever the sku is non-empty.
     */
    private var deviceModelName = ""



    /**
     * Builds the page from top to bottom; the background image is absolutely positioned at the
     * origin, so the children after it flow over it.
     */
    override fun body(): ViewBuilder {
        return {
            // 背景图
            Image {
                attr {
                    size(pagerData.pageViewWidth, 280f)
                    src(ImageUri.commonAssets("device_about_a.png"))
                    resizeContain()
                    absolutePosition(0f, 0f)
                }
            }

            // 导航栏
            NavBar {
                attr {
                    // Falls back to a fixed title when titleName is null.
                    title = titleName ?: "设备"
                    rightIconShow = false
                    isDarkMode = isNightMode()
                }
                event {
                    onClick {
                        KLog.i("设备信息", "点击关闭")
                        acquireModule<RouterModule>("KRRouterModule").closePage()
                    }
                }
            }

            attr {
                backgroundColor(theme.colors.background)
                // On OpenHarmony the root container gets padding equal to the navigation bar
                // height.
                if (pagerData.isOhOs) {
                    padding(pagerData.navigationBarHeight)
                }
            }

            // 设备图片
            Image {
                attr {
                    // When getLocalDevicePic returned null, no src is set and the image stays
                    // empty.
                    devicePic?.let { src(it) }
                    alignSelfFlexEnd()
                    right(22f)
                    // A lampCode found in the current lampSpuArrays gets a fixed 150x210 frame,
                    // stretched. Any other code uses the strategy's picWidth, picHeight and
                    // picTop, or 200x208 at top 48 when no strategy matched. For example, in a
                    // non-test build spu C05A07A02 takes the lamp branch, while C05A02A02 takes
                    // the strategy branch.
                    if (lampSpuArrays.contains(lampCode)) {
                        size(150f, 210f)
                        top(34f)
                        resizeStretch()
                    } else {
                        size(deviceWidth, deviceHeight)
                        top(top)
                        resizeCover()
                    }
                }
            }

            View {
                attr {
                    // The H300 spu gets an 80 top margin on this divider; every other device gets
                    // 16.
                    marginTop(if (lampCode == H300_SPU) 80f else 16f)
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }

            //型号
            View {
                attr {
                    height(60f)
                    flexDirectionRow()
                    alignItemsCenter()
                }

                Text {
                    attr {
                        flex(1f)
                        left(24f)
                        fontSize(getNewFloatPx(14f))
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        // getLanguage can return null, and then no text is set, so the label stays
                        // blank.
                        getLanguage("device_device_model", "设备型号")?.let { text(it) }
                    }
                }

                Text {
                    attr {
                        useDpFontSizeDim(true)
                        right(24f)
                        flex(1f)
                        textAlignRight()
                        color(theme.colors.mainTextColor)
                        fontSize(getNewFloatPx(14f))
                        text(deviceModelName)
                    }
                }
            }

            //分割线
            View {
                attr {
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }

            //蓝牙名
            View {
                attr {
                    height(60f)
                    flexDirectionRow()
                    alignItemsCenter()
                }
                Text {
                    attr {
                        flex(1f)
                        left(24f)
                        fontSize(getNewFloatPx(14f))
                        getLanguage("device_ble_name", "蓝牙名")?.let { text(it) }
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }

                Text {
                    attr {
                        right(24f)
                        useDpFontSizeDim(true)
                        flex(1f)
                        fontSize(getNewFloatPx(14f))
                        textAlignRight()
                        color(theme.colors.mainTextColor)
                        // When the lookup yields null, for example because there is no
                        // bindDeviceInfo, a fixed sample name is shown.
                        text(deviceInfo?.optString("btBleName") ?: "JALRALOR D07 DESK-0078")
                    }
                }
            }

            // snView returns a ViewBuilder; the second pair of parentheses runs it with this
            // container as receiver. Its serial-number rows therefore land here, between the
            // Bluetooth name row and the MAC address row.
            snView()()

            //分割线
            View {
                attr {
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }
//Mac地址
            View {
                attr {
                    height(60f)
                    flexDirectionRow()
                    alignItemsCenter()
                }

                Text {
                    attr {
                        flex(1f)
                        left(24f)
                        fontSize(getNewFloatPx(14f))
                        getLanguage("device_macaddress", "Mac地址")?.let { text(it) }
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }


                Text {
                    attr {
                        right(24f)
                        flex(1f)
                        fontSize(getNewFloatPx(14f))
                        textAlignRight()
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        // Same null fallback as the Bluetooth name row, this time with a fixed
                        // sample address.
                        text(deviceInfo?.optString("macAddress") ?: "A6:C0:80:83:00:78")
                    }
                }
            }

            // 分割线
            View {
                attr {
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }

            //固件版本
            View {
                attr {
                    height(60f)
                    flexDirectionRow()
                    alignItemsCenter()
                }

                Text {
                    attr {
                        flex(1f)
                        left(24f)
                        fontSize(getNewFloatPx(14f))

                        getLanguage("device_firmware_version", "固件版本")?.let { text(it) }
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }


                Text {
                    attr {
                        right(24f)
                        flex(1f)
                        textAlignRight()
                        fontSize(getNewFloatPx(14f))
                        // Adds a "V" prefix to the stored version, so "1.2.3" shows as "V1.2.3".
                        // An empty string, meaning nothing is stored for this MAC, shows "--".
                        text(if (deviceVersion.isNotEmpty()) "V$deviceVersion" else "--")
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
            }

            //分割线
            View {
                attr {
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }
        }
    }

    /**
     * 解析页面参数中的设备信息
     */
    fun showDeviceInfo() {
        // When params is null, the apply block below is skipped and every field keeps its initial
        // value.
        val params = pagerData.params
        KLog.i("deviceinfo", params.toString())

        val deviceResContext = DeviceResContext()

        params?.apply {
            optString("token")
            optInt("userId")
            optInt("equipmentId")

            // 根据不同环境设置lamp设备code数组
            if (!Api.baseUrl.contains("test")) {
                lampSpuArrays = arrayOf(
                    WL03Lite_SPU_Release,
                    WL03Pro_SPU_Release,
                    WL03Ultra_SPU_Release
                )
            }

            // 获取设备信息JSON对象
            deviceInfo = optJSONObject("bindDeviceInfo")
            // Without a bindDeviceInfo object, deviceInfo is null and this block is skipped.
            // lampCode then stays D07_SPU and the picture, serial number and version stay unset.
            deviceInfo?.apply {
                val spu = optString("spu")
                val sku = optString("sku")
                if (spu != null) {
                    // lampCode takes the raw spu even when no strategy matches it. That way the
                    // lamp and H300 checks in body() still apply.
                    lampCode = spu
                    //根据设备获取设备策略
                    matchedStrategy = deviceResContext.getDeviceStrategy(spu)
                    // With no strategy for this spu, the picture width, height and top keep their
                    // defaults of 200, 208 and 48.
                    matchedStrategy?.apply {
                        deviceHeight = this.picHeight
                        deviceWidth = this.picWidth
                        top = this.picTop
                        // first requires defaultDevices to contain an entry with this spuCode;
                        // when none matches, it throws NoSuchElementException.
                        deviceModelName =
                            defaultDevices.first { it.spuCode == spu }
                                .let {
                                    // When the entry has no nameKey, or getLanguage yields null,
                                    // the elvis keeps the previous deviceModelName.
                                    it.nameKey?.let {
                                        getLanguage(
                                            it,
                                            "D07电动桌"
                                        )
                                    }
                                } ?: deviceModelName
                    }
                }
                // A non-empty sku wins over the localized model name because it is assigned after
                // it.
                if (!sku.isNullOrEmpty()) {
                    deviceModelName = "$sku"
                }
                deviceSn = optString("sn")

                // 设置设备图片
                devicePic = deviceResContext.getLocalDevicePic(this)

                // 根据Mac地址获取设备版本
                val macAddress = optString("macAddress")
                // The key is the MAC address followed by "DEVICE_VERSION". For example,
                // "A6:C0:80:83:00:78" reads "A6:C0:80:83:00:78DEVICE_VERSION".
                deviceVersion = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                	.getString(macAddress + "DEVICE_VERSION")

                KLog.i("deviceinfoJson", toString())
            }
        }
    }

    // 序列号
    fun snView(): ViewBuilder {
        return {
            // vif re-evaluates whenever the observable deviceSn changes. The divider and row are
            // added or removed together.
            vif({ deviceSn.isNotEmpty() }) {
                // 分割线
                View {
                    attr {
                        backgroundColor(theme.colors.grey_2)
                        height(1f)
                    }
                }

                //sn码
                View {
                    attr {
                        height(60f)
                        flexDirectionRow()
                        alignItemsCenter()
                    }

                    Text {
                        attr {
                            flex(1f)
                            left(24f)
                            fontSize(getNewFloatPx(14f))
                            getLanguage("device_serial_number", "序列号")?.let { text(it) }
                            color(theme.colors.mainTextColor)
                            useDpFontSizeDim(true)
                        }
                    }

                    Text {
                        attr {
                            right(24f)
                            useDpFontSizeDim(true)
                            flex(1f)
                            fontSize(getNewFloatPx(14f))
                            textAlignRight()
                            color(theme.colors.mainTextColor)
                            text(deviceSn)
                        }
                    }

                }
            }
        }
    }

    /**
     * super.created() runs first, then the log page name is set, and only then are the parameters
     * parsed into the fields that body() reads.
     */
    override fun created() {
        super.created()
        setLogPageName("DeviceDetail")
        showDeviceInfo()
    }
}
