/*
 * Describes the D07 smart desk for the device strategy layer: its category, one default list entry
 * hidden from the list, product-id matching, a list image, and assembly of the bind request.
 * buildBindRequest reads scan parameters from a JSONObject, builds a BindDeviceBean and wraps its
 * JSON in a DeviceBindRequest, whose url and headers keep their defaults.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.net.Api
import com.jalralor.device.bean.BindDeviceBean
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class D07DeviceStrategy : DeviceResStrategy {
    override val categoryInfo: DeviceCategoryInfo = DeviceCategoryInfo(
        categoryLanguageKey = "device_bind_spu_desk",
        categoryKey = "C05A02",
        categoryTitle = "智能电动桌",
        categoryBadge = "D",
        sortOrder = 20,
    )

    override val defaultDevices: List<DeviceListItem> = listOf(
        DeviceListItem(
            id = "D07",
            name = "D07 Smart Desk",
            nameKey = "device_name_d07",
            spuCode = "C05A02A02",
            visibleInList = false,
            listImageUrl = ImageUri.commonAssets("shebei_desk.png").toUrl("common"),
            seriesKey = "device_bind_series_d",
            seriesTitle = "D系列",
            scanKeywords = listOf("JALRALOR D07 DESK"),
        ),
    )

    /**
     * Only the exact id "C05A02A02" matches, the same value as the default device's spuCode; null
     * or blank ids return false.
     */
    override fun supports(productId: String?): Boolean = !productId.isNullOrBlank() && productId == "C05A02A02"

    override fun generatePicName(productKey: String?, version: String?): String? {
        // Every non-blank productKey gets the same desk image and version is ignored; a null or
        // blank key returns null.
        return productKey?.takeIf { it.isNotBlank() }?.let {
            ImageUri.commonAssets("shebei_desk.png").toUrl("common")
        }
    }

    override fun connectedSuccessPage(): String {
      return   "test"
    }

    override fun buildBindRequest(params: JSONObject): DeviceBindRequest? {
        // A blank deviceAddress or token returns null, so no request is built for incomplete scan
        // data.
        val mac = params.optString("deviceAddress")
        if (mac.isBlank()) {
            return null
        }
        val token = params.optString("token")
        if (token.isBlank()) {
            return null
        }
        val userId = params.optInt("userId")
        // A blank scan name is passed to the bean as null.
        val displayName = params.optString("scanDisplayName").takeIf { it.isNotBlank() }
        val bindBean = BindDeviceBean(
            null, true, mac, null, token, userId, displayName
        )
        //baseUrl是测试地址时 使用测试环境的商品key
        bindBean.productKey = if (Api.baseUrl.contains("test")) "YOUR_TEST_PRODUCT_KEY" else "YOUR_PRODUCT_KEY"
        // These flags are set after construction so that they appear in the JSON used for both the
        // log and the request body.
        bindBean.isPreCheck = false
        bindBean.isNoBind = true
        KLog.i("buildBindRequest", bindBean.toJsonObject().toString())
        return DeviceBindRequest(body = bindBean.toJsonObject())
    }
}
