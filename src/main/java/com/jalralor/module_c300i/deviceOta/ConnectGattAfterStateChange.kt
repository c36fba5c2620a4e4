/*
 * Points the activity's existing GATT connection at the bound device, which it looks up by the
 * stored MAC address.
 */
package com.jalralor.module_c300i.deviceOta

import android.bluetooth.BluetoothAdapter

/**
 * 连接状态变化后重新连接设备 GATT。
 */
internal fun C300IOtaActivity.connectGattAfterStateChange(adapter: BluetoothAdapter) {
    // Throws if no device is bound.
    val mac = bindDeviceResultBean!!.macAddress
    val device = adapter.getRemoteDevice(mac)
    // Nothing connects when no GATT connection has been created yet.
    mGattConnection?.connect(device)
}
