package com.jalralor.JalralorSmart.entiy

/**
 * A device's connection state change; state is an RxBleConnection.RxBleConnectionState name.
 */
data class DeviceConnectAction(
    val macAddress: String?,
    val state: String?
)
