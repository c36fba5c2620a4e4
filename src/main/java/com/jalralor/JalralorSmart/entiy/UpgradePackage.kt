/*
 * Firmware links and a reboot flag; totalInfo stays raw JSON, while totalInfoTemp holds a typed
 * TotalInfo.
 */
package com.jalralor.JalralorSmart.entiy

import com.google.gson.JsonElement

data class UpgradePackage(
    val firmwareLink: List<FirmwareLink>?,
    val isNeedRebootAfterFinish: Boolean?,
    val totalInfo: JsonElement?
) {
    var totalInfoTemp: TotalInfo? = null
}
