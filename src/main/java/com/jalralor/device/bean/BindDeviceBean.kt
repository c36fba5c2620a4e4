/*
 * Holds device binding data, with identity values fixed at construction and flags set afterwards,
 * and turns every property, the private one included, into a Kuikly JSONObject keyed by the
 * property's own name.
 */
package com.jalralor.device.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

data class BindDeviceBean(
    val checkCode: String?,
    val isNewDevice: Boolean,
    val macAddress: String,
    val sn: String?,
    val token: String,
    val userId: Int,
    val btBleName: String?
) {
    var isPreCheck: Boolean = false
    private var resetTime: String? = null
    var firmwareVersion1: String? = null
    var macAddressBtClassic: String? = null
    var isNoBind: Boolean? = null
    var productKey: String? = null
    var realSpu: String? = null
    /**
     * Builds a new JSONObject on each call from current values, so later changes to the var fields
     * appear only in later calls.
     */
    fun toJsonObject() = JSONObject().apply {
        put("checkCode", checkCode)
        put("isNewDevice", isNewDevice)
        put("macAddress", macAddress)
        put("sn", sn)
        put("token", token)
        put("userId", userId)
        put("btBleName", btBleName)
        put("isPreCheck", isPreCheck)
        put("resetTime", resetTime)
        put("firmwareVersion1", firmwareVersion1)
        put("macAddressBtClassic", macAddressBtClassic)
        put("isNoBind", isNoBind)
        put("productKey", productKey)
        put("realSpu", realSpu)
    }

    /**
     * An empty companion object still gives BindDeviceBean.Companion as a receiver for extension
     * functions.
     */
    companion object
}
