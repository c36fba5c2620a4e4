/*
 * Shared helpers for device connection flow pages. They pack a device's identity into page
 * parameters, check a scanned MAC against the bound-device list, and derive a BLE display name
 * from a MAC. Bound addresses may arrive under any of three keys, either as a JSON array, as a
 * JSON-array string or as a delimited string. parseBoundDeviceMacAddresses gathers them through
 * the two appendBoundDeviceMacAddresses overloads, which call each other.
 * normalizeDeviceMacAddress puts every entry in canonical form, so matching ignores case and
 * separators.
 */
package com.jalralor.device

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceListItem
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 构造连接流程页复用的设备信息参数。
 */
fun buildDeviceFlowParams(item: DeviceListItem): JSONObject {
    return JSONObject().apply {
        // 目标设备 ID
        put("deviceId", item.id)
        // 目标设备名称
        put("deviceName", item.name)
        // 完整设备信息
        put("deviceListItem", item.toJsonObject())
        // spuCode is added only when non-null, so readers must handle a missing key.
        item.spuCode?.let { put("spuCode", it) }
    }
}

/**
 * 判断蓝牙扫描设备的 MAC 是否在已绑定设备 MAC 集合中。
 */
fun isBoundDeviceMacAddress(params: JSONObject, address: String): Boolean {
    // An unparsable scanned address returns false without reading params at all.
    val normalizedAddress = normalizeDeviceMacAddress(address) ?: return false
    return parseBoundDeviceMacAddresses(params).contains(normalizedAddress)
}

/**
 * 复制已绑定设备 MAC 集合参数，兼容不同命名方式。
 */
fun copyBoundDeviceMacAddressParams(from: JSONObject, to: JSONObject) {
    // Only keys present in from are copied, with their values unchanged. Keys absent from from
    // leave to untouched.
    listOf("boundDeviceMacAddresses", "boundMacAddresses", "bindMacAddresses").forEach { key ->
        val value = from.opt(key) ?: return@forEach
        to.put(key, value)
    }
}

/**
 * 按 MAC 尾部 4 位生成蓝牙扫描名，前缀为空或 MAC 过短时返回 fallbackName。
 */
fun buildBleDisplayNameByAddress(
    deviceAddress: String,
    item: DeviceListItem,
    bleNamePrefix: String,
    fallbackName: String
): String {
    if (bleNamePrefix.isBlank()) {
        KLog.i(
            "buildBleDisplayNameByAddress",
            "跳过按MAC生成蓝牙名: spuCode=${item.spuCode} address=$deviceAddress"
        )
        return fallbackName
    }
    // Example: address "aa:bb:cc:dd:ee:1f" with prefix "P" compacts to "aabbccddee1f" and ends as
    // "PEE1F [LE]".
    val compact = deviceAddress.filter { it.isLetterOrDigit() }
    val tailHex = compact.takeLast(4).uppercase()
    // Fewer than four letters or digits in the address falls back to fallbackName.
    if (tailHex.length < 4) {
        KLog.i("buildBleDisplayNameByAddress", "按MAC生成蓝牙名失败: address=$deviceAddress fallbackName=$fallbackName")
        return fallbackName
    }
    val displayName = "$bleNamePrefix$tailHex [LE]"
    KLog.i("buildBleDisplayNameByAddress", "按MAC生成蓝牙名: address=$deviceAddress displayName=$displayName")
    return displayName
}

private fun parseBoundDeviceMacAddresses(params: JSONObject): MutableSet<String> {
    // The linked set keeps first-seen order and holds each normalized address once, even when it
    // appears under several keys.
    val addresses = linkedSetOf<String>()
    listOf("boundDeviceMacAddresses", "boundMacAddresses", "bindMacAddresses").forEach { key ->
        appendBoundDeviceMacAddresses(params.optJSONArray(key), addresses)
        // Each key is tried both as a real array and as a string, so either stored form
        // contributes addresses.
        appendBoundDeviceMacAddresses(params.optString(key), addresses)
    }
    addresses.forEach {
        KLog.i("parseBoundDeviceMacAddresses", "parseBoundDeviceMacAddresses:$it ")
    }
    return addresses
}

private fun appendBoundDeviceMacAddresses(
    array: JSONArray?,
    addresses: MutableSet<String>
) {
    if (array == null) return
    // Every element is re-read as a string and sent through the string overload. An element can
    // therefore itself be a JSON-array string or a delimited list.
    repeat(array.length()) { index ->
        appendBoundDeviceMacAddresses(array.optString(index).orEmpty(), addresses)
    }
}

private fun appendBoundDeviceMacAddresses(value: String, addresses: MutableSet<String>) {
    if (value.isBlank()) return
    // 先按 JSON 数组解析，失败时再按分隔符拆分
    val jsonArray = runCatching { JSONArray(value) }.getOrNull()
    if (jsonArray != null) {
        appendBoundDeviceMacAddresses(jsonArray, addresses)
        return
    }
    // Example: "AA-BB-CC-DD-EE-FF;112233445566" yields "AA:BB:CC:DD:EE:FF" and
    // "11:22:33:44:55:66". Parts that fail normalization, including blanks, are dropped.
    value.split(",", ";", "|", "\n", "\r", "\t", " ").forEach { part ->
        normalizeDeviceMacAddress(part)?.let { addresses.add(it) }
    }
}

private fun normalizeDeviceMacAddress(value: String): String? {
    // Only colons and hyphens are stripped, so any other separator leaves the value invalid.
    val compact = value.trim().replace(":", "").replace("-", "").uppercase()
    // Exactly 12 hex digits are required. For example, "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
    if (compact.length != 12 || compact.any { it !in '0'..'9' && it !in 'A'..'F' }) {
        return null
    }
    return compact.chunked(2).joinToString(":")
}
