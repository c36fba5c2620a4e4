/*
 * Describes the C-series chair models for the device-binding flow in the same shape as the B
 * series. It holds a category record with the shared chair category key, six default devices that
 * all reuse one guide, and a private SPU-to-prefix map read by supports and generatePicName.
 * Unlike the B series, it declares general scanning as unsupported. After connection it sends the
 * same two commands, and buildBindRequest builds the bind body from the flow's JSON, returning
 * null when a required field is blank.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.ble.deviceProduceKey
import com.example.sihookuiklydemo.ble.firmareVersion
import com.jalralor.device.bean.BindDeviceBean
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class CseriesDeviceStrategy : DeviceResStrategy {

    /**
     * The category key, language key and sortOrder match the B series; only the badge letter
     * differs.
     */
    override val categoryInfo = DeviceCategoryInfo(
        categoryLanguageKey = "device_bind_spu_chair",
        categoryKey = "C05A01",
        categoryTitle = "智能人体工学椅",
        categoryBadge = "C",
        sortOrder = 10
    )

    /**
     * Membership in spuToResMap decides support, so null, blank or unmapped codes return false.
     */
    override fun supports(spu: String?): Boolean {
        if (spu.isNullOrBlank()) return false
        return spu in spuToResMap
    }

    /**
     * Example: "C05A01A09" with "ZH" maps to prefix "c100i_s2" and gives "c100i_s2_zh.webp". A
     * blank language or an unmapped code gives null.
     */
    override fun generatePicName(spuCode: String?, languageCode: String?): String? {
        if (spuCode.isNullOrBlank() || languageCode.isNullOrBlank()) return null
        val prefix = spuToResMap[spuCode] ?: return null
        return "${prefix}_${languageCode.lowercase()}.webp"
    }

    override fun connectedSuccessPage(): String {
        return nativePage("c300_chair_manager")
    }

    /**
     * Every C device gets the same titles, hint keys and colour. Only the image argument could
     * vary, and all six callers pass guideImagePath.
     */
    private fun buildChairGuideInfo(imagePath: String): DeviceGuideInfo {
        return DeviceGuideInfo(
            title = "device_c300i_pair_guide_subtitle",
            confirmContent = "device_c300i_pair_guide_confirm",
            keyInfoList = listOf(
                "device_ble_pair_switch_tips",
                "device_ble_pair_heat_btn_tips"
            ),
            keyInfoColor = 0xFFFF5A36,
            imageUrl = imagePath
        )
    }

    /**
     * These two fields must stay declared above defaultDevices. Property initialisers run in
     * declaration order, and the list reads both.
     */
    private val seriesKey = "device_bind_series_c"
    private val guideImagePath = ImageUri.pageAssets("c300i_bind_guide.gif").toUrl("device")

    /**
     * "JALRALOR LUMBAR TC01" is listed for every model, so that name alone does not pick out one
     * chair.
     */
    override val defaultDevices: List<DeviceListItem> = listOf(
        DeviceListItem(
            "C100I", "C100i智能人体工学椅", "device_name_c100i",
            "C05A01A05",
            listImageUrl = ImageUri.pageAssets("device_c100i.png").toUrl("device"), seriesKey = seriesKey, seriesTitle = "C系列", guideInfo = buildChairGuideInfo(guideImagePath), scanKeywords = listOf(
                "JALRALOR CHAIR C100I",
                "JALRALOR LUMBAR TC01"
            )
        ),
        DeviceListItem(
            "C300I", "C300i智能人体工学椅", "device_name_c300i",
            "C05A01A02",
            listImageUrl = ImageUri.pageAssets("c300i_white.png").toUrl("device"), seriesKey = seriesKey, seriesTitle = "C系列", guideInfo = buildChairGuideInfo(guideImagePath), scanKeywords = listOf(
                "JALRALOR LUMBAR TC01",
                "JALRALOR CHAIR C300I"
            )
        ),
        DeviceListItem(
            "C500I", "C500i智能人体工学椅", "device_name_c500i",
            "C05A01A03",
            listImageUrl = ImageUri.pageAssets("c500i_white.png").toUrl("device"), seriesKey = seriesKey, seriesTitle = "C系列", guideInfo = buildChairGuideInfo(guideImagePath), scanKeywords = listOf(
                "JALRALOR LUMBAR TC01",
                "JALRALOR CHAIR C500I"
            )
        ),
        DeviceListItem(
            "C100IS2", "C300i-Lite智能人体工学椅", "device_name_c300i_lite_v2",
            "C05A01A09",
            listImageUrl = ImageUri.pageAssets("c100i_s2_white.png").toUrl("device"), seriesKey = seriesKey, seriesTitle = "C系列", guideInfo = buildChairGuideInfo(guideImagePath), scanKeywords = listOf(
                "JALRALOR LUMBAR TC01"
            )
        ),
        DeviceListItem(
            "C300IS2", "C300i-Pro智能人体工学椅", "device_name_c300i_pro_v2",
            "C05A01A06",
            listImageUrl = ImageUri.pageAssets("c300i_s2_white.png").toUrl("device"), seriesKey = seriesKey, seriesTitle = "C系列", guideInfo = buildChairGuideInfo(guideImagePath), scanKeywords = listOf(
                "JALRALOR LUMBAR TC01"
            )
        ),
        DeviceListItem(
            "C500IS2", "C500i-V2智能人体工学椅", "device_name_c300i_ultra_v2",
            "C05A01A10",
            listImageUrl = ImageUri.pageAssets("c500i_s2_white.png").toUrl("device"), seriesKey = seriesKey, seriesTitle = "C系列", guideInfo = buildChairGuideInfo(guideImagePath), scanKeywords = listOf(
                "JALRALOR LUMBAR TC01"
            )
        )
    )

    /**
     * Six entries, one per default device SPU code. A device added to the list without an entry
     * here is unsupported and gets no picture name.
     */
    private val spuToResMap = mapOf(
        "C05A01A05" to "c100i",
        "C05A01A02" to "c300i",
        "C05A01A03" to "c500i",
        "C05A01A09" to "c100i_s2",
        "C05A01A06" to "c300i_s2",
        "C05A01A10" to "c500i_s2",
    )

    override fun isUseThingBleProtocol(): Boolean = true

    /**
     * Declared with a getter that returns true, so it is evaluated on each read rather than stored
     * in a backing field.
     */
    override val requiresPrivatePairing: Boolean
        get() = true

    /**
     * Fixed at false for every C-series model.
     */
    override val supportsGeneralScan: Boolean = false

    override fun requiresBroadcastBit6Check(): Boolean = true

    /**
     * params is unused; the two commands go in a fixed order, version first.
     */
    override fun buildConnectedBleCommands(params: JSONObject): JSONArray {
        // C 系列使用原始字节数组发送版本号和 Product Key，与其他设备一致
        val commands = JSONArray()
        commands.put(firmareVersion.toList())
        commands.put(deviceProduceKey.toList())
        return commands
    }

    /**
     * Mirrors the B-series builder. Address, SPU code, device version, product key and token must
     * each be non-blank, or the call returns null. userId is read without a check.
     */
    override fun buildBindRequest(params: JSONObject): DeviceBindRequest? {
        val macAddress = params.optString("deviceAddress")
        if (macAddress.isBlank()) return null

        val spuCode = params.optString("spuCode")
        if (spuCode.isBlank()) return null

        val deviceVersion = params.optString("deviceVersion")
        if (deviceVersion.isBlank()) return null

        val productKey = params.optString("productKey")
        if (productKey.isBlank()) return null

        val token = params.optString("token")
        if (token.isBlank()) return null

        val userId = params.optInt("userId")
        // Blank display names become null instead of an empty string.
        val scanDisplayName = params.optString("scanDisplayName").ifBlank { null }

        val bindDeviceBean = BindDeviceBean(
            null,
            true,
            macAddress,
            null,
            token,
            userId,
            scanDisplayName
        )
        // After construction, the SPU code, product key and firmware version come from params.
        // isPreCheck is cleared and isNoBind is set for every request.
        bindDeviceBean.realSpu = spuCode
        bindDeviceBean.productKey = productKey
        bindDeviceBean.isPreCheck = false
        bindDeviceBean.isNoBind = true
        bindDeviceBean.firmwareVersion1 = deviceVersion

        return DeviceBindRequest(
            body = bindDeviceBean.toJsonObject()
        )
    }
}
