// Stand-in for the JieLi OTA demo's helpers (com.jieli.otasdk), which are not in the build: the Bluetooth events a screen listens to.
package com.jieli.otasdk.tool.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public abstract class OnBTEventCallback {
    /**
     * status is the GATT status, state a BluetoothProfile connection state.
     */
    public void onDeviceConnection(BluetoothDevice device, int status, int state) {
    }

    public void onBleMtuChange(BluetoothDevice device, int mtu, int status) {
    }

    public void onReceiveData(BluetoothDevice device, int deviceType, UUID uuid, byte[] data) {
    }
}
