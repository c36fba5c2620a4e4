/*
 * Fills an upgrade package from a JSON object with a firmware segment list, a reboot flag and a
 * total-info record, each nested type decoding itself. decode changes and returns the same
 * instance, so it can be chained after construction.
 */
package com.example.sihookuiklydemo.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class UpgradePackage {

    /**
     * 分段信息
     */
    private var firmwareLink: MutableList<FirmwareLink>? = null
    /**
     * 下载完成后是否需要重启
     */
    private var isNeedRebootAfterFinish: Boolean? = null
    /**
     * 总升级包信息
     */
    private var totalInfoTemp: TotalInfo? = null

    fun decode(itemJSONObject: JSONObject):UpgradePackage {
        // The segment list is replaced only when the array is present, and non-object entries are
        // skipped, so an array of two objects and one string gives two segments.
        itemJSONObject.optJSONArray("firmwareLink")?.let { json ->
            val tempFirmwareLinkList = mutableListOf<FirmwareLink>()
            val size = json.length() // JSONArray 的长度
            for (index in 0 until size) {
                json.optJSONObject(index)?.also { item ->
                    tempFirmwareLinkList.add(FirmwareLink().decode(item))
                }
            }
            firmwareLink = tempFirmwareLinkList
        }
        // Assigned every time, even when the key is absent, unlike the other two fields.
        isNeedRebootAfterFinish = itemJSONObject.optBoolean("isNeedRebootAfterFinish")
        itemJSONObject.optJSONObject("totalInfo")?.let { json ->
            totalInfoTemp = TotalInfo().decode(json)
        }
        return this
    }

    override fun toString(): String {
        return "UpgradePackage(firmwareLink=$firmwareLink," +
                " isNeedRebootAfterFinish=$isNeedRebootAfterFinish, " +
                "totalInfoTemp=$totalInfoTemp)"
    }
}
