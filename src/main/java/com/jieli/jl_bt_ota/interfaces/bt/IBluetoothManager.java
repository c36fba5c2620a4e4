/*
 * Declares the Gatt-level operations a Bluetooth backend supplies: sending raw bytes to a device,
 * connecting, disconnecting, and exposing the connected BluetoothGatt.
 */
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * 蓝牙Gatt相关操作接口
 */
public interface IBluetoothManager {

    boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    void connectBluetoothDevice(BluetoothDevice device);

    void disconnectBluetoothDevice(BluetoothDevice device);

    BluetoothGatt getConnectedBluetoothGatt();

}
