package com.jalralor.JalralorSmart.utils

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean

// Property forms of the read commands in BleDataUtils, as the device pages name them.

val sitTime: ByteArray get() = getSitTime()

val deviceManagerInfo: ByteArray get() = getDeviceManagerInfo()

val chargeState: ByteArray get() = getChargeState()

val balanceVoiceData: ByteArray get() = getBalanceVoiceData()

val hardVersion: ByteArray get() = getHardVersion()

/**
 * Stops the desk's motion (height mode 0).
 */
fun deviceStop(): ByteArray = setHeightMode(0)

/**
 * The device's BLE link is open.
 */
fun isConnect(device: BindDeviceResultBean?): Boolean = BleDeviceOperation.instance.isConnected(device?.macAddress)
