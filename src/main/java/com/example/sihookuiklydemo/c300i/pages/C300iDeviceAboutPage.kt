/*
 * Shows a device details screen: a navigation bar, a header image, a picture of the device, and
 * five label and value rows with thin divider lines between them. The rows show model name,
 * Bluetooth name, serial number, MAC address and firmware version. When the page is created,
 * showDeviceInfo copies the "bindDeviceInfo" object from the page params into the observable
 * deviceInfo. The value texts and the device picture read deviceInfo inside their attr blocks, so
 * they follow its value. Until it is set, or when it is missing, the values are blank, the
 * firmware row shows "--" and the picture uses a default asset.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.log.configureNestedChairLogPageName
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.toPlatformObject
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Page with no state of its own besides deviceInfo; the page params passed in when it is opened
 * are its only input.
 */
class C300iDeviceAboutPage : BasePager() {
    /**
     * Bound device JSON, or null before showDeviceInfo runs or when the params have no
     * "bindDeviceInfo" object. Every read of it uses a safe call with a fallback, so a null value
     * renders blank fields and does not fail.
     */
    var deviceInfo by observable<JSONObject?>(null)
    override fun body(): ViewBuilder {
        return {
            NavBar {
                attr {
                    // A null titleName falls back to the fixed Chinese heading; a non-null title,
                    // even an empty one, is used as it is.
                    title = this@C300iDeviceAboutPage.titleName ?: "设备详情"
                    rightIconShow = false
                    // The bar follows the page's night mode setting, so its colours match the
                    // background set below.
                    isDarkMode = isNightMode()
                }
                event {
                    onClick {
                        // Closes the page through the router module first; the log line only
                        // records that the back tap happened.
                        this@C300iDeviceAboutPage.acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
                        KLog.i("C300iDeviceAboutPage", "onClick: back")
                    }
                }
            }
            attr {
                backgroundColor(getTheme().colors.background)
                // Leave room for the navigation bar on HarmonyOS
                if (pagerData.isOhOs) {
                    padding(top = pagerData.navigationBarHeight)
                }
            }
            // Absolute position at (0, 0) takes this image out of the flex flow, so it sits behind
            // the children that follow at full page width and 280 high. With touches turned off,
            // the image does not take taps meant for the views it covers.
            Image {
                attr {
                    size(pagerData.pageViewWidth, 280f)
                    src(ImageUri.commonAssets("device_about_a.png"))
                    resizeContain()
                    absolutePosition(0f, 0f)
                    touchEnable(false)
                }
            }
            // DeviceResContext picks a local asset name from deviceInfo; a null result, as when
            // deviceInfo is null, selects "c300i_white.webp". Aligning it to the flex end places
            // it at the right edge, 2 units in from the right.
            Image {
                attr {
                    size(200f, 208f)
                    val localDevicePic = DeviceResContext().getLocalDevicePic(deviceInfo)
                    src(ImageUri.pageAssets(localDevicePic ?: "c300i_white.webp"))
                    top(20f)
                    alignSelfFlexEnd()
                    resizeCover()
                    right(2f)
                }
            }
            // The first divider's 16 margin keeps the rows clear of the device picture; the other
            // dividers have no margin.
            View {
                attr {
                    marginTop(16f)
                    backgroundColor(getTheme().colors.grey_2)
                    height(1f)
                }
            }
            // Each row is 60 high with two texts of flex 1, so label and value each take half the
            // width. The label is inset 24 from the left, and the value is right-aligned and inset
            // 24 from the right.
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
                        // getLanguage is given a key and a Chinese default, in the same way as the
                        // other row labels.
                        text(getLanguage("device_device_model", "设备型号"))
                        color(getTheme().colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        useDpFontSizeDim(true)
                        right(24f)
                        flex(1f)
                        textAlignRight()
                        color(getTheme().colors.mainTextColor)
                        fontSize(getNewFloatPx(14f))
                        // The elvis only covers a null deviceInfo; a JSON object with no "name"
                        // key still goes through optString.
                        text(deviceInfo?.optString("name") ?: "")
                    }
                }

            }
            View {
                attr {
                    backgroundColor(getTheme().colors.grey_2)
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
                        color(getTheme().colors.mainTextColor)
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
                        color(getTheme().colors.mainTextColor)
                        // Same pattern as the model row, reading the "btBleName" key.
                        text(deviceInfo?.optString("btBleName") ?: "")
                    }
                }

            }
            View {
                attr {
                    backgroundColor(getTheme().colors.grey_2)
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
                        color(getTheme().colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        useDpFontSizeDim(true)
                        right(24f)
                        flex(1f)
                        textAlignRight()
                        color(getTheme().colors.mainTextColor)
                        fontSize(getNewFloatPx(14f))
                        // Serial number from the "sn" key; a null deviceInfo shows an empty value.
                        text(deviceInfo?.optString("sn") ?: "")
                    }
                }

            }
            View {
                attr {
                    backgroundColor(getTheme().colors.grey_2)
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
                        text(getLanguage("device_macaddress", "Mac地址"))
                        color(getTheme().colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        right(24f)
                        flex(1f)
                        fontSize(getNewFloatPx(14f))
                        textAlignRight()
                        color(getTheme().colors.mainTextColor)
                        useDpFontSizeDim(true)
                        // MAC address from the "macAddress" key, shown as the JSON holds it.
                        text(deviceInfo?.optString("macAddress") ?: "")
                    }
                }

            }
            View {
                attr {
                    backgroundColor(getTheme().colors.grey_2)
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
                        text(getLanguage("device_firmware_version", "固件版本"))
                        color(getTheme().colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                // Unlike the other value rows, this one gets a placeholder instead of a blank.
                Text {
                    attr {
                        right(24f)
                        flex(1f)
                        textAlignRight()
                        fontSize(getNewFloatPx(14f))
                        // The "--" placeholder covers a null deviceInfo and a missing or empty
                        // version.
                        text(deviceInfo?.optString("firmwareVersion1").orEmpty().ifEmpty { "--" })
                        color(getTheme().colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
            }
            View {
                attr {
                    backgroundColor(getTheme().colors.grey_2)
                    height(1f)
                }
            }
        }
    }


    /**
     * showDeviceInfo runs last, after the log page name is set, so its log lines come after that
     * setup.
     */
    override fun created() {
        super.created()
        configureNestedChairLogPageName("DeviceDetail", "MoreSettingsPage")
        toPlatformObject()
        showDeviceInfo()
    }

    /**
     * Fills deviceInfo from pagerData.params. Null params leave deviceInfo unchanged, so the page
     * keeps its empty state.
     */
    fun showDeviceInfo() {
        val params = pagerData.params
        // The params carry the user's token, so only their presence is logged
        KLog.i("deviceinfo", "${params != null}")
        params?.let {
            val token = it.optString("token")
            val userId = it.optInt("userId")
            val equipmentId = it.optInt("equipmentId")
            // optJSONObject gives null when the key is missing or holds no object, so assigning it
            // here can leave deviceInfo null. Any assignment updates the observable the view
            // reads.
            deviceInfo = it.optJSONObject("bindDeviceInfo")
            // Logs the raw string form of the entry, even when it could not be read as an object.
            KLog.i("deviceinfoString", "${it.optString("bindDeviceInfo")}")
            // The parsed object is logged only when it exists.
            deviceInfo?.let {
                KLog.i("deviceinfoJson", "$it")
            }
        }
    }
}
