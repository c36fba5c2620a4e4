/*
 * Describes the single H300 chair for device binding: its category, one list entry with pair-guide
 * text and picture, the image and page used after connecting, the BLE commands sent once connected
 * and the bind request body. Only one exact SPU code is accepted. The guide entry is built by a
 * private helper that reads companion constants. buildBindRequest turns a JSON parameter object
 * into a BindDeviceBean, whose JSON form becomes the request body, or returns null when a required
 * field is blank.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.example.sihookuiklydemo.ble.productKey
import com.jalralor.device.bean.BindDeviceBean
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * H300 独立策略。
 *
 * 使用 Thing 蓝牙协议（[isUseThingBleProtocol] = true），
 * 通过 [requiresBroadcastBit6Check] 开启广播 bit6 校验。
 */
class H300DeviceStrategy : DeviceResStrategy {

    companion object {
        /**
         * Exact code matched by supports and set on the default list entry; any other SPU,
         * including a longer code that starts with this one, is not handled here.
         */
        private const val H300_SPU_CODE = "C05A01A11"

        private const val PRODUCT_TYPE = "device_bind_spu_chair"
        private const val GUIDE_PICTUREURL = "h300_guide_ic.webp"
        private const val SUBTITLE = "device_h300i_pair_guide_subtitle"
        private const val BINDBUTTONTEXT = "device_h300_pair_guide_confirm"
        private val PRODUCTSHOT_TIPS = listOf("device_ble_pair_switch_tips", "device_ble_pair_support_tips")
    }

    override val categoryInfo: DeviceCategoryInfo = DeviceCategoryInfo(
        categoryLanguageKey = PRODUCT_TYPE,
        categoryKey = "C05A01",
        categoryBadge = "L",
        sortOrder = 10,
    )

    /**
     * Holds one entry; its guide info comes from buildChairGuideInfo, which can run during
     * construction because it reads only companion constants, not instance fields.
     */
    override val defaultDevices: List<DeviceListItem> = listOf(
        DeviceListItem(
            id = "H300",
            name = "H300智能人体工学椅",
            nameKey = "device_name_h300lite",
            spuCode = H300_SPU_CODE,
            listImageUrl = ImageUri.pageAssets("h300_dm_device.webp").toUrl("DeviceBleConnectPager"),
            seriesKey = "device_bind_series_h",
            seriesTitle = "H系列",
            scanKeywords = listOf("JALRALOR CHAIR H300"),
            guideInfo = buildChairGuideInfo(
                ImageUri.pageAssets(GUIDE_PICTUREURL).toUrl("device")
            ),
        )
    )

    override fun isUseThingBleProtocol(): Boolean = true

    // H300 开启广播 bit6 校验
    override fun requiresBroadcastBit6Check(): Boolean = true

    override val picHeight: Float = 210.0f
    override val picWidth: Float = 160.0f
    override val picTop: Float = 48.0f

    override fun supports(spuCode: String?): Boolean {
        // Null or blank input returns false before the comparison, so only the exact string
        // H300_SPU_CODE yields true.
        val code = spuCode?.takeIf { it.isNotBlank() } ?: return false
        return code == H300_SPU_CODE
    }

    override fun connectedSuccessPage(): String? {
        return "H300LiteManangerPage"
    }

    override fun generatePicName(spuCode: String?, deviceName: String?): String? {
        // Only checks that spuCode is present; neither its value nor deviceName is used further,
        // so any non-blank code, e.g. "X", gets the same H300 image URL, while null or blank gets
        // null.
        spuCode?.takeIf { it.isNotBlank() } ?: return null
        return ImageUri.pageAssets("h300_dm_device.webp").toUrl("H300LiteManangerPage")
    }

    /**
     * params is ignored; the result is a JSON array with one element, the list form of the
     * imported productKey, so the commands sit nested one level inside the array.
     */
    override fun buildConnectedBleCommands(params: JSONObject): JSONArray {
        val queryCommandList = productKey
        val commands = JSONArray()
        commands.put(queryCommandList.toList())
        return commands
    }

    private fun buildChairGuideInfo(picUrl: String): DeviceGuideInfo {
        return DeviceGuideInfo(
            title = SUBTITLE,
            confirmContent = BINDBUTTONTEXT,
            keyInfoList = PRODUCTSHOT_TIPS,
            keyInfoColor = 0xFF3491FA,
            imageUrl = picUrl,
        )
    }

    override fun buildBindRequest(params: JSONObject): DeviceBindRequest? {
        // Required fields are read in turn; the first blank one is logged by name and the method
        // returns null, so later missing fields are not reported in the same call.
        val macAddress = params.optString("deviceAddress").takeIf { it.isNotBlank() } ?: run {KLog.i("buildBindRequest","macAddress is null"); return null }
        val spuCode = params.optString("spuCode").takeIf { it.isNotBlank() } ?: run {KLog.i("buildBindRequest","spuCode is null"); return null }
        val firmwareVersion = params.optString("deviceVersion").takeIf { it.isNotBlank() } ?: run {KLog.i("buildBindRequest","firmwareVersion is null"); return null }
        // This local shadows the imported productKey used by buildConnectedBleCommands, so the
        // bean receives the value taken from params.
        val productKey = params.optString("productKey").takeIf { it.isNotBlank() } ?: run {KLog.i("buildBindRequest","productKey is null"); return null }
        val token = params.optString("token").takeIf { it.isNotBlank() } ?: run {KLog.i("buildBindRequest","token is null"); return null }
        // userId has no blank or range check, so whatever optInt yields is passed on.
        val userId = params.optInt("userId")
        // Optional: a blank display name becomes null instead of failing the request.
        val scanDisplayName = params.optString("scanDisplayName").takeIf { it.isNotBlank() }

        val bindDeviceBean = BindDeviceBean(
            checkCode = null,
            isNewDevice = true,
            macAddress = macAddress,
            sn = null,
            token = token,
            userId = userId,
            btBleName = scanDisplayName,
        ).apply {
            realSpu = spuCode
            this.productKey = productKey
            this.isPreCheck = false
            this.isNoBind = true
            firmwareVersion1 = firmwareVersion
        }.toJsonObject()

        return DeviceBindRequest(body = bindDeviceBean)
    }
}
