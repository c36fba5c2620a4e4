/*
 * Shows a detail page for a bound device: model name, Bluetooth name, serial number, MAC address
 * and firmware version. created() fills the observable deviceInfo and currentVersion from the page
 * parameters, sends a firmware-version query to the device, and registers a BleData notify
 * listener. Each incoming payload goes through showBleData and resloveData. A device-info reply
 * with piid 3 overwrites currentVersion, and the reactive body re-renders that row. The listener
 * handle is stored in bleDataCallbackRef so that pageWillDestroy can remove the same registration.
 */
package com.example.sihookuiklydemo.series_B.pages

import com.tencent.kuikly.core.base.ViewBuilder
import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.firmareVersion
import com.jalralor.module_c300i.ble.resloveData
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.toPlatformObject
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class B300iDeviceAboutPage : BasePager() {

    /**
     * Set only in created() from the addNotify return value, and read in pageWillDestroy; as a
     * lateinit property it throws if that read happens before created() has assigned it.
     */
    lateinit var bleDataCallbackRef: String
    /**
     * The bindDeviceInfo object from the page parameters; the rows read its fields with optString,
     * and a null value makes every such row render an empty string.
     */
    var deviceInfo by observable<JSONObject?>(null)
    /**
     * Starts as "" and is shown as "--" while empty; it is first set from the parameters'
     * firmwareVersion1 and later replaced by the version reported over Bluetooth.
     */
    var currentVersion by observable("")

    override fun created() {
        super.created()
        configureNestedChairLogPageName(
            "DeviceDetail",
            "MoreSettingsPage",
        )
        this.toPlatformObject()

        // Runs before the listener below is added, so the firmware query inside showDeviceInfo is
        // sent before this page starts handling BleData notifies.
        showDeviceInfo()

        bleDataCallbackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData") { data ->
                if (!isCurrentPageBleDataNotify(data)) {
                    return@addNotify
                }
                // The payload is read from deviceValue.value; a missing deviceValue or value
                // leaves it null, and then nothing is parsed.
                val value = data?.optJSONObject("deviceValue")?.opt("value")
                KLog.i("TestPage", data.toString())
                if (value != null) {
                    // The value is cast to String, and getHexData turns it into the ByteArray that
                    // showBleData expects.
                    showBleData(getHexData(value as String))
                }
            }
    }

    override fun body(): ViewBuilder {
        return {
            NavBar {
                attr {
                    // The title comes from titleName when present; otherwise the built-in default
                    // title is used.
                    title = titleName ?: "设备详情"
                    rightIconShow = false
                    isDarkMode = isNightMode()
                }
                event {
                    onClick {
                        // The back action closes this page, and closing leads to pageWillDestroy,
                        // which removes the BleData listener.
                        acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        KLog.i("C300iDeviceAboutPage", "onClick: back")
                    }
                }
            }
            attr {
                backgroundColor(theme.colors.background)
                // Only on OhOs is the whole page content padded by the navigation bar height.
                if (pagerData.isOhOs) {
                    padding(pagerData.navigationBarHeight)
                }
            }
            // The banner is absolutely positioned at the origin and spans the page width, so it
            // takes no space in the column flow; touchEnable(false) lets touches pass through it.
            Image {
                attr {
                    size(pagerData.pageViewWidth, 280f)
                    src(ImageUri.commonAssets("device_about_a.png"))
                    resizeContain()
                    absolutePosition(0f, 0f)
                    touchEnable(false)
                }
            }
            Image {
                attr {
                    size(200f, 208f)
                    // The picture depends on the device spu, which resolveBSeriesDeviceImage reads
                    // from deviceInfo.
                    src(resolveBSeriesDeviceImage())
                    top(20f)
                    // Aligns the device picture to the end of the cross axis, which puts it
                    // against the right edge, 2f in from it.
                    alignSelfFlexEnd()
                    resizeCover()
                    right(2f)
                }
            }

            // 1f high grey_2 views like this one act as dividers above, between and below the info
            // rows.
            View{
                attr{
                    marginTop(16f)
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }

            // Each info row has a localized label on the left and a value on the right; both have
            // flex 1, so they split the 60f row evenly.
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
                        // getLanguage takes a translation key and a Chinese fallback text; every
                        // label below follows the same pattern.
                        text(getLanguage("device_device_model", "设备型号"))
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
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
                        // The model row shows the name field of bindDeviceInfo.
                        text(deviceInfo?.optString("name") ?: "")
                    }
                }
            }
            View{
                attr{
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }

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
                        text(getLanguage("device_ble_name", "蓝牙名"))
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
                        text(deviceInfo?.optString("btBleName") ?: "")
                    }
                }
            }
            View{
                attr{
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }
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
                        text(getLanguage("device_serial_number", "序列号"))
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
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

                        // The serial number comes from the sn field; the Bluetooth name and MAC
                        // rows read btBleName and macAddress in the same way.
                        text(deviceInfo?.optString("sn") ?: "")
                    }
                }
            }
            View{
                attr{
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }
            View{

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
                        text(getLanguage("device_macaddress", "Mac地址"))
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
                        text(deviceInfo?.optString("macAddress") ?: "")
                    }
                }
            }
            View{
                attr{
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }
            View{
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
                        text(getLanguage("device_firmware_version", "固件版本"))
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
                        // This is the only row bound to currentVersion, so it is the one that
                        // changes when the device replies with its version.
                        text(currentVersion.ifEmpty { "--" })
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
            }
            View{
                attr{
                    backgroundColor(theme.colors.grey_2)
                    height(1f)
                }
            }
        }
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Removes the listener by the same event name and the handle returned by addNotify;
        // without this, the callback would outlive the page.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", bleDataCallbackRef)
    }

    /**
     * When pagerData.params is null, nothing is set and no firmware query is sent, so the page
     * keeps empty values and "--".
     */
    fun showDeviceInfo() {
        val pageData = pagerData.params
        KLog.i("deviceinfo", pageData.toString())
        if (pageData != null) {
            val token = pageData.optString("token")
            val userId = pageData.optInt("userId")
            val equipmentId = pageData.optInt("equipmentId")
            val deviceInfoString = pageData.optString("bindDeviceInfo")
            // deviceInfo holds the parsed object; deviceInfoString reads the same key with
            // optString and is used only for logging.
            deviceInfo = pageData.optJSONObject("bindDeviceInfo")
            KLog.i(
                "B300iDeviceAboutPage",
                "匹配B系列设备详情图片：spu=${currentDeviceSpu()}，资源=${resolveBSeriesDeviceImage()}",
            )
            KLog.i("deviceinfoString", deviceInfoString.toString())
            if (deviceInfo != null) {
                KLog.i("deviceinfoJson", deviceInfo.toString())
            }
            // If bindDeviceInfo was absent, deviceInfo is null and the version falls back to "",
            // which the body shows as "--".
            currentVersion = deviceInfo?.optString("firmwareVersion1") ?: ""
            KLog.i("设备信息", "设备信息获取: 版本号1 $currentVersion")

            // Ask the device for its firmware version; the reply arrives via the BleData notify
            sendDataToDevice(this, firmareVersion)
        }
    }

    // Only the B300i spu has its own picture, every other device shows the B100i one
    private fun resolveBSeriesDeviceImage(): String {
        val imageName = if (currentDeviceSpu() == "C05A01A14") {
            "device_b300i.webp"
        } else {
            "device_b100i.webp"
        }
        // The chosen file name is turned into a page asset URL under "device"; for example, spu
        // "C05A01A14" gives device_b300i.webp, and any other spu gives device_b100i.webp.
        return ImageUri.pageAssets(imageName).toUrl("device")
    }

    private fun currentDeviceSpu(): String {
        // realSpu wins unless it is blank; for example, realSpu "" with spu "C05A01A14" yields
        // "C05A01A14". With deviceInfo null, orEmpty makes the result "", which selects the B100i
        // image.
        return deviceInfo?.optString("realSpu").orEmpty().ifBlank {
            deviceInfo?.optString("spu").orEmpty()
        }
    }


    /**
     * A null array is ignored. resloveData decodes the bytes and calls back with a ParsedResult;
     * only function codes 4 and 9 with the device-info siid reach showDeviceInfo1, and every other
     * reply is dropped.
     */
    fun showBleData(bleData: ByteArray?) {
        bleData?.let {
            resloveData(it) { result ->
                when (result.funCode) {
                    4, 9 -> {
                        val siid = result.siid
                        when (siid) {
                            C300SIID.SIID_DEVICE_INFO.siidValue -> {
                                showDeviceInfo1(result)
                            }


                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only property 3 is handled, and its value is cast to String as the firmware version.
     * Assigning the observable currentVersion re-renders the firmware row, replacing "--" or the
     * parameter value. A null dataValue or any other piid changes nothing.
     */
    fun showDeviceInfo1(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        if (parsedResult.dataValue != null) {
            val dataValue = parsedResult.dataValue
            when (piid) {
                3 -> {
                    currentVersion = dataValue as String

                    KLog.i("设备信息", "设备信息获取: 版本号 $currentVersion")
                }
            }
        }

    }

}
