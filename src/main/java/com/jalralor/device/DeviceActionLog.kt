/*
 * Builds analytics event names for device pages and sends them through the pager's app log module;
 * nothing is sent when that module is absent. logFoundDeviceAction and logDeviceListClick pick an
 * action name for the item's category from its spuCode, then hand off to logDeviceAction.
 * logDeviceAction adds a category prefix and a device identifier before sending the event. When no
 * item is passed, the identifier and spuCode come from the page's params.
 */
package com.jalralor.device

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceCategoryType
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.base.BasePager

/**
 * 新增设备页日志，事件名为 AddDevice_动作。
 */
fun BasePager.logAddDeviceAction(action: String) {
    getAppLogModule()?.event("AddDevice_$action")
}

/**
 * 设备相关日志，事件名按 AddChair/AddDesk/AddOther_设备ID_动作 组织。
 */
fun BasePager.logDeviceAction(
    action: String,
    item: DeviceListItem? = null,
    values: Map<String, Any?> = emptyMap()
) {
    // If fromJsonObject yields null, deviceListItem stays null and both spuCode and the identifier
    // come straight from page params.
    val deviceListItem = item
        ?: DeviceListItem.fromJsonObject(pageData.params.optJSONObject("deviceListItem"))
    val spuCode = deviceListItem?.spuCode ?: pageData.params.optString("spuCode")
    // The when has no else branch, so adding a DeviceCategoryType constant stops this from
    // compiling until a prefix is chosen.
    val prefix = when (DeviceResContext().getDeviceCategoryType(spuCode)) {
        DeviceCategoryType.CHAIR -> "AddChair"
        DeviceCategoryType.DESK -> "AddDesk"
        DeviceCategoryType.OTHER -> "AddOther"
    }
    // Example: a chair item with id "X1" and action "ChairListClick" gives
    // "AddChair_X1_ChairListClick". A blank id falls back to the "deviceId" param, then to the
    // fixed "M+".
    val macAddress = deviceListItem?.id?.takeIf { it.isNotBlank() }
        ?: pageData.params.optString("deviceId").ifBlank { "M+" }
    // Values are stringified, so a null value is sent as the text "null".
    getAppLogModule()?.event("${prefix}_${macAddress}_$action", values.mapValues { it.value.toString() })
}

fun BasePager.logFoundDeviceAction(item: DeviceListItem, isAdd: Boolean) {
    val action = when (DeviceResContext().getDeviceCategoryType(item.spuCode)) {
        DeviceCategoryType.CHAIR -> if (isAdd) "FindChairAddButtonClick" else "FindChairCancelAddButtonClick"
        DeviceCategoryType.DESK -> if (isAdd) "FindDeskAddButtonClick" else "FindDeskCancelAddButtonClick"
        DeviceCategoryType.OTHER -> if (isAdd) "FindDeviceAddButtonClick" else "FindDeviceCancelAddButtonClick"
    }
    logDeviceAction(action, item)
}

fun BasePager.logDeviceListClick(item: DeviceListItem) {
    val action = when (DeviceResContext().getDeviceCategoryType(item.spuCode)) {
        DeviceCategoryType.CHAIR -> "ChairListClick"
        DeviceCategoryType.DESK -> "DeskListClick"
        DeviceCategoryType.OTHER -> "DeviceListClick"
    }
    logDeviceAction(action, item)
}
