// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: a listener of the BLE GATT events, plus the connection state of each device.
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;

public abstract class OnBtBleListener extends BluetoothGattCallback {
    public void onBleConnection(BluetoothDevice device, int status) {
    }
}
