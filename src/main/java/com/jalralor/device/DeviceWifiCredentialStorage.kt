/*
 * Stores Wi-Fi passwords keyed by trimmed SSID in one JSON object kept in the pager's
 * SharedPreferences module, and records the last saved SSID as a separate string.
 * saveWifiCredential reads the whole object, adds or replaces one entry and writes it all back.
 * getSavedWifiPassword reads the same object and looks up one SSID. Both return early when the
 * SSID is blank after trimming.
 */
package com.jalralor.device

import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.IPager

/**
 * 保存当前手机连接的 Wi-Fi 名称和用户手动输入的密码。
 * Wi-Fi 账号密码属于手机本地敏感信息，这里固定保存到 Kuikly 的 SharedPreferences 持久化 store。
 */
fun IPager.saveWifiCredential(ssid: String, password: String) {
    val normalizedSsid = ssid.trim()
    if (normalizedSsid.isBlank()) {
        KLog.i("DeviceWifiCredentialStorage", "跳过保存Wi-Fi密码缓存: Wi-Fi名称为空")
        return
    }
    // The password is trimmed too, so surrounding spaces are never stored. An empty password is
    // still saved as an empty string.
    val normalizedPassword = password.trim()
    val storage = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
    // A missing cache starts as an empty object. Saving an SSID that is already present overwrites
    // its previous password.
    val credentialCache = storage.getObject("device_wifi_credential_cache") ?: JSONObject()
    credentialCache.put(normalizedSsid, normalizedPassword)
    storage.setObject("device_wifi_credential_cache", credentialCache)
    storage.setString("device_wifi_credential_last_ssid", normalizedSsid)
    KLog.i("DeviceWifiCredentialStorage", "保存Wi-Fi密码缓存: ssid=$normalizedSsid passwordLength=${normalizedPassword.length}")
}

/**
 * 从本地凭据缓存里按 Wi-Fi 名称读取密码。
 */
fun IPager.getSavedWifiPassword(ssid: String): String? {
    val normalizedSsid = ssid.trim()
    if (normalizedSsid.isBlank()) {
        KLog.i("DeviceWifiCredentialStorage", "跳过读取Wi-Fi密码缓存: Wi-Fi名称为空")
        return null
    }
    val credentialCache = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        .getObject("device_wifi_credential_cache") ?: return null
    // Checking opt for null separates an unknown SSID (null result) from a stored empty password,
    // which returns an empty string.
    if (credentialCache.opt(normalizedSsid) == null) {
        KLog.i("DeviceWifiCredentialStorage", "未命中Wi-Fi密码缓存: ssid=$normalizedSsid")
        return null
    }
    val password = credentialCache.optString(normalizedSsid)
    KLog.i("DeviceWifiCredentialStorage", "命中Wi-Fi密码缓存: ssid=$normalizedSsid passwordLength=${password.length}")
    return password
}
