// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the Bluetooth assistant events.
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

public interface IBtAssistantCallback {
    void onAdapterStatus(boolean isBleEnable, boolean isSppEnable);

    void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage);

    void onDiscoveryStatus(boolean isBle, boolean isStart);

    void onBtDeviceConnection(BluetoothDevice device, int status);

    void onA2dpStatus(BluetoothDevice device, int status);

    void onHfpStatus(BluetoothDevice device, int status);
}
