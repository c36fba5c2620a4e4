/*
 * Describes the B-series chair models for the device-binding flow. It holds a fixed category
 * record, two default devices and a private SPU-to-prefix map. Both supports and generatePicName
 * read that map, so a code is recognised exactly when it has an image prefix. After a Bluetooth
 * connection, buildConnectedBleCommands supplies two commands. buildBindRequest then turns the
 * flow's JSON parameters into a bind body, returning null when a required field is blank.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.ble.deviceProduceKey
import com.example.sihookuiklydemo.ble.firmareVersion
import com.jalralor.device.bean.BindDeviceBean
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class BseriesDeviceStrategy : DeviceResStrategy {

    override val categoryInfo = DeviceCategoryInfo(
        categoryLanguageKey = "device_bind_spu_chair",
        categoryKey = "C05A01",
        categoryTitle = "智能人体工学椅",
        categoryBadge = "B",
        sortOrder = 10
    )

    override val requiresPrivatePairing: Boolean = true

    /**
     * Null, blank and unmapped codes give false. B300 is hidden from the list but still supported,
     * because only the map is consulted here.
     */
    override fun supports(spu: String?): Boolean {
        if (spu.isNullOrBlank()) return false
        return spu in spuToResMap
    }

    /**
     * Returns null unless both inputs are non-blank and the code is mapped. The prefix keeps its
     * case while the language is lowercased, so "C05A01A13" with "EN" gives "B100i_en.webp".
     */
    override fun generatePicName(spuCode: String?, languageCode: String?): String? {
        if (spuCode.isNullOrBlank() || languageCode.isNullOrBlank()) return null
        val prefix = spuToResMap[spuCode] ?: return null
        return "${prefix}_${languageCode.lowercase()}.webp"
    }

    override fun connectedSuccessPage(): String {
        return nativePage("b100_chair_manager")
    }

    /**
     * Both chairs share the same guide texts and hint keys; only the image differs, and the caller
     * passes it in.
     */
    private fun buildChairGuideInfo(imagePath: String): DeviceGuideInfo {
        return DeviceGuideInfo(
            title = "device_b_pair_guide_subtitle",
            confirmContent = "device_b_pair_guide_confirm",
            keyInfoList = listOf(
                "device_b_pair_guide_power_button",
                "device_b_pair_guide_heat_button"
            ),
            keyInfoColor = 0xFF1677FF,
            imageUrl = imagePath
        )
    }

    /**
     * Built once when the strategy is constructed. Each spuCode here also appears in spuToResMap,
     * so every listed device is accepted by supports.
     */
    override val defaultDevices: List<DeviceListItem> = listOf(
        DeviceListItem(
            id = "B100",
            name = "B100I智能人体工学椅",
            nameKey = "device_name_b100i",
            spuCode = "C05A01A13",
            listImageUrl = ImageUri.pageAssets("device_b100i.webp").toUrl("device"),
            seriesKey = "device_bind_series_b",
            seriesTitle = "B系列",
            guideInfo = buildChairGuideInfo(ImageUri.pageAssets("decen_b100i.png").toUrl("device")),
            scanKeywords = listOf("JALRALOR B100I")
        ),
        DeviceListItem(
            id = "B300",
            name = "B300I智能人体工学椅",
            nameKey = "device_name_b300i",
            spuCode = "C05A01A14",
            visibleInList = false,
            listImageUrl = ImageUri.pageAssets("device_b300i.webp").toUrl("device"),
            seriesKey = "device_bind_series_b",
            seriesTitle = "B系列",
            guideInfo = buildChairGuideInfo(ImageUri.pageAssets("decen_b300i.webp").toUrl("device")),
            scanKeywords = listOf("JALRALOR B300I")
        )
    )

    /**
     * Keys are full SPU codes; values are the file-name prefixes used by generatePicName.
     */
    private val spuToResMap = mapOf(
        "C05A01A13" to "B100i",
        "C05A01A14" to "B300i",
    )

    override fun isUseThingBleProtocol(): Boolean = true

    override fun requiresBroadcastBit6Check(): Boolean = true

    /**
     * Puts the version command before the product-key command, each converted from its byte form
     * to a list so the JSON array holds it as a nested array. params is not read.
     */
    override fun buildConnectedBleCommands(params: JSONObject): JSONArray {
        val commands = JSONArray()
        commands.put(firmareVersion.toList())
        commands.put(deviceProduceKey.toList())
        return commands
    }

    /**
     * The five string fields are checked in order, and the first blank one ends the call with
     * null. userId is not checked.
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
        // A blank display name is passed on as null rather than as an empty string.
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
        // These fields are set after construction, on top of the positional constructor values.
        // The SPU code, product key and firmware version are copied from params unchanged.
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
