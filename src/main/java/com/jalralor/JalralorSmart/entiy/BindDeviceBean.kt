/*
 * Carries device-binding input: the check code, new-device flag, MAC address, sn, token, user id
 * and BLE name.
 */
package com.jalralor.JalralorSmart.entiy

data class BindDeviceBean(
        val checkCode: String?,
        val isNewDevice: Boolean?,
        val macAddress: String?,
        val sn: String?,
        val token: String?,
        val userId: Int?,
        val btBleName: String?,

        ) {
    /**
     * Body properties are set after construction and are left out of the generated equals,
     * hashCode, toString and copy.
     */
    var isPreCheck: Boolean? = false
    var resetTime: String? = null
    var firmwareVersion1: String? = null
    var macAddressBtClassic: String? = null
    /**
     * Starts as null, whereas isPreCheck starts as false.
     */
    var isNoBind: Boolean? = null
    var productKey: String? = null
    var realSpu: String? = null
}
