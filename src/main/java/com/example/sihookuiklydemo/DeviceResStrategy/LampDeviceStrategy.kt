/*
 * Describes the WL03 lamp family for device binding: a category, three hidden list entries sharing
 * one series key, and a map from SPU code to image file name that decides both which codes are
 * accepted and which picture is returned. No BLE commands are sent after connecting, and every
 * connected lamp opens the same page.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class LampDeviceStrategy : DeviceResStrategy {

    /**
     * Both fields are declared before defaultDevices so they are already assigned when its entries
     * read them; moving them below it would make the entries read them before assignment.
     */
    private var seriesKey: String = "device_bind_series_wl"
    private var visibleInList: Boolean = false


    override val categoryInfo = DeviceCategoryInfo(
        "device_bind_spu_C05A07",
        "C05A08",
        "智能灯",
        "P",
        30
    )

    /**
     * All three entries get visibleInList false and use the C05A07 codes, each of which is also a
     * key in spuToResMap, so supports accepts every listed entry.
     */
    override val defaultDevices: List<DeviceListItem> = listOf(
        DeviceListItem(
            id = "lamp_lite",
            name = "WL03 Lite",
            spuCode = "C05A07A01",
            visibleInList = this.visibleInList,
            listImageUrl = ImageUri.pageAssets("lamp_home_mb.webp").toUrl("LampMananger"),
            seriesKey = this.seriesKey,
        ),
        DeviceListItem(
            id = "lamp_pro",
            name = "WL03 Pro",
            spuCode = "C05A07A02",
            visibleInList = this.visibleInList,
            listImageUrl = ImageUri.pageAssets("lamp_home_mb.webp").toUrl("LampMananger"),
            seriesKey = this.seriesKey,
        ),
        DeviceListItem(
            id = "lamp_ultra",
            name = "WL03 Ultra",
            spuCode = "C05A07A03",
            visibleInList = this.visibleInList,
            listImageUrl = ImageUri.pageAssets("lamp_home_mb.webp").toUrl("LampMananger"),
            seriesKey = this.seriesKey,
        ),
    )

    override fun supports(spuCode: String?): Boolean {
        val code = spuCode?.takeIf { it.isNotBlank() } ?: return false
        // Accepts exactly the six map keys; e.g. C05A08A04 is accepted even though no list entry
        // carries it.
        return spuToResMap.containsKey(code)
    }


    override fun connectedSuccessPage(): String? {
        return "LampMananger"
    }
    // 通过设备spu 和 name获取图片资源
    override fun generatePicName(spuCode: String?, deviceName: String?): String? {
        // Both arguments must be non-blank, though the name is only checked and not used; the
        // result is a bare file name, e.g. C05A07A02 gives device_pro_103_o.webp, and an unknown
        // code gives null.
        val code = spuCode?.takeIf { it.isNotBlank() } ?: return null
        val name = deviceName?.takeIf { it.isNotBlank() } ?: return null
        return spuToResMap[code]
    }

    override fun buildConnectedBleCommands(params: JSONObject): JSONArray? {
        // 灯不需要蓝牙命令，直接返回空即可
        return null
    }

    /**
     * This is declared after defaultDevices, so no earlier initializer may use it. The functions
     * that read it run only after construction. The keys also cover C05A08 codes that have no list
     * entry.
     */
    private val spuToResMap: Map<String, String> = mapOf(
        // WL03 Lite
        "C05A08A03" to "device_lite_101_o.webp",
        // WL03 Pro
        "C05A08A04" to "device_pro_103_o.webp",
        // WL03 Ultra
        "C05A08A05" to "device_ultra_102_o.webp",
        "C05A07A01" to "device_lite_101_o.webp",
        "C05A07A02" to "device_pro_103_o.webp",
        "C05A07A03" to "device_ultra_102_o.webp",
    )
}
