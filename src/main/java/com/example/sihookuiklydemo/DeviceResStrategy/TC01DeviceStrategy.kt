/*
 * Describes the TC01 lumbar-support device to the device-resource layer: its category, one default
 * list entry with its pairing guide, SPU matching, detail-image choice, and BLE pairing behaviour.
 * supports() decides whether this strategy handles a given SPU. After a connection,
 * buildConnectedBleCommands() yields the post-connect commands. buildBindRequest() then turns the
 * collected pairing parameters into a bind body, or gives null if a required field is blank.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.ble.deviceProduceKey
import com.example.sihookuiklydemo.ble.firmareVersion
import com.jalralor.device.bean.BindDeviceBean
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 腰枕设备策略
 */
class TC01DeviceStrategy : DeviceResStrategy {

    // 腰枕分类信息
    override val categoryInfo: DeviceCategoryInfo = DeviceCategoryInfo(
        "device_bind_spu_lumbar_support",
        "C05A04",
        "智能腰靠",
        "TC01",
        40
    )

    override fun isUseThingBleProtocol(): Boolean = true

    /**
     * This must stay above defaultDevices, because property initializers run in declaration order
     * and the guide info built there reads this path.
     */
    private var guideImagePath: String = ImageUri.pageAssets("c300i_bind_guide.gif").toUrl("device")

    override val defaultDevices: List<DeviceListItem> = run {
        val picUrl = ImageUri.pageAssets(IMAGE_NAME_TC_01).toUrl("device")
        val guideInfo = DeviceGuideInfo(
            title = "device_c300i_pair_guide_subtitle",
            confirmContent = "device_c300i_pair_guide_confirm",
            keyInfoList = listOf("device_ble_pair_switch_tips", "device_ble_pair_heat_btn_tips"),
            keyInfoColor = 0xFFFF5A36,
            imageUrl = guideImagePath
        )
        // Only one entry is listed, and its spuCode is the single value that supports() accepts.
        listOf(
            DeviceListItem(
                id = "TC01",
                name = "TC01 Smart Lumbar",
                nameKey = "device_name_tc01",
                spuCode = "C05A04A01",
                listImageUrl = picUrl,
                seriesKey = "device_bind_spu_lumbar_support",
                guideInfo = guideInfo,
                scanKeywords = listOf("TC01", "JALRALOR TC01", "SMART LUMBAR")
            )
        )
    }

    override fun supports(spuCode: String?): Boolean {
        // Null or blank SPUs are rejected first, so the equality check below only compares real
        // values.
        if(spuCode.isNullOrBlank()) return false
        return spuCode == "C05A04A01"
    }

    override fun generatePicName(spu: String?, color: String?): String? {
        if (spu.isNullOrBlank()) {
            KLog.i(TAG, "腰枕详情图匹配失败：设备SPU为空")
            return null
        }

        // Normalizing lets the match ignore case and padding; a null color becomes empty and falls
        // through to the white image.
        val normalizedColor = color.orEmpty().trim().lowercase()

        // For example, " Matte BLACK " normalizes to "matte black", contains "black", and selects
        // tc01_black.webp; "white" or "" selects tc01_white.webp.
        val isblack = normalizedColor.contains("black") || normalizedColor.contains("黑")
        val resource = if (isblack) {
            "tc01_black.webp"
        } else {
            "tc01_white.webp"
        }
        KLog.i(TAG, "匹配腰枕设备详情图：spu=$spu，color=$color，resource=$resource")
        return resource
    }

    override fun connectedSuccessPage(): String? {
        return nativePage("c300_chair_manager")
    }

    // ==================== 腰枕配网逻辑覆写 ====================

    override val supportsGeneralScan: Boolean
        get() = false

    // 连接后发送: 版本号 + 产品 KEY
    override fun buildConnectedBleCommands(params: JSONObject): JSONArray? {
        return JSONArray().apply {
            put(firmareVersion.toList())
            put(deviceProduceKey.toList())
        }
    }

    override val requiresPrivatePairing: Boolean
        get() = true

    override fun buildBindRequest(params: JSONObject): DeviceBindRequest? {
        // Address, SPU, version, product key and token are each required, and the first blank one
        // ends the method with null.
        val deviceAddress = params.optString("deviceAddress").takeIf { it.isNotBlank() } ?: return null
        val spuCode = params.optString("spuCode").takeIf { it.isNotBlank() } ?: return null
        val version = params.optString("deviceVersion").takeIf { it.isNotBlank() } ?: return null
        val productKey = params.optString("productKey").takeIf { it.isNotBlank() } ?: return null
        val token = params.optString("token").takeIf { it.isNotBlank() } ?: return null
        val userId = params.optInt("userId")
        // The display name is optional: a blank value becomes null rather than aborting the
        // request.
        val scanDisplayName = params.optString("scanDisplayName").takeIf { it.isNotBlank() }
        val bindDeviceBean = BindDeviceBean(
            null,
            true,
            deviceAddress,
            null,
            token,
            userId,
            scanDisplayName
        ).apply {
            // The SPU, product key and firmware version come from params and are set after
            // construction; the two flags mark the request as not a pre-check and set isNoBind.
            this.realSpu = spuCode
            this.productKey = productKey
            this.isPreCheck = false
            this.isNoBind = true
            this.firmwareVersion1 = version
        }
        // The body is the bean's own JSON form.
        return DeviceBindRequest(body = bindDeviceBean.toJsonObject())
    }

    override fun requiresBroadcastBit6Check(): Boolean = true

    companion object {
        private const val TAG = "TC01DeviceStrategy"
        private const val IMAGE_NAME_TC_01 = "device_tc_01.png"
    }
}
