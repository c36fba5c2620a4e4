/*
 * Sends desk-control actions through the app log module under DeskControl_{id}_{action}. Overloads
 * accept a page or a dialog view, and each one resolves to the page version.
 */
package com.example.sihookuiklydemo.log

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager

/**
 * actionName 统一为 DeskControl_{设备标识}_xxx，例如 DeskControl_D07_PreSetFixHeight。
 * 设备标识依次取 deviceId、deviceListItem.id，都为空时使用 D07。
 */
internal fun logDeskAction(
    pager: BasePager,
    action: String,
    values: Map<String, String> = emptyMap()
) {
    // For example, deviceId "" with deviceListItem {"id":"A1"} gives DeskControl_A1_{action}.
    val deviceId = pager.pageData.params.optString("deviceId").ifBlank { null }
        ?: pager.pageData.params
            .optJSONObject("deviceListItem")
            ?.optString("id")
            ?.takeIf { it.isNotBlank() }
        ?: "D07"
    pager.getAppLogModule()?.event("DeskControl_${deviceId}_$action", values)
}

internal fun logDeskAction(
    view: AdaptiveActionDialogView<*, *>,
    action: String,
    values: Map<String, String> = emptyMap()
) {
    // The dialog's pager must be a BasePager, or the cast throws ClassCastException.
    logDeskAction(view.pager as BasePager, action, values)
}

/*
 * The same calls made on the page or dialog itself, e.g. logDeskAction("...") inside a page.
 */
@JvmName("logDeskActionOf")
internal fun BasePager.logDeskAction(action: String, values: Map<String, String> = emptyMap()) =
    logDeskAction(this, action, values)

/**
 * Renamed for the JVM so it does not clash with the top-level overload of the same signature.
 */
@JvmName("logDeskActionOfDialog")
internal fun AdaptiveActionDialogView<*, *>.logDeskAction(action: String, values: Map<String, String> = emptyMap()) =
    logDeskAction(this, action, values)
