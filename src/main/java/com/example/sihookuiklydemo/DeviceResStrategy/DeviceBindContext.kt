/*
 * Immutable bind values for one device; deviceVersion and productKey are private, so outside code
 * cannot read them directly.
 */
package com.example.sihookuiklydemo.DeviceResStrategy

data class DeviceBindContext(
    private val deviceVersion: String,
    private val productKey: String,
    val sn: String,
    val checkCode: String,
    val classicMacAddress: String,
    val isNoBind: Boolean,
    val isNewDevice: Boolean,
)
