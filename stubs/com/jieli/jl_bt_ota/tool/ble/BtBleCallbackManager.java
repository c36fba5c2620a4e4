// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: hands BLE GATT events on to every OnBtBleListener, on the main thread.
package com.jieli.jl_bt_ota.tool.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.jieli.jl_bt_ota.interfaces.bt.OnBtBleListener;
import com.jieli.jl_bt_ota.tool.callback.BaseCallbackHelper;

public class BtBleCallbackManager extends BaseCallbackHelper {
    private void each(Event event) {
        callbackEvent(object -> event.on((OnBtBleListener) object));
    }

    private interface Event {
        void on(OnBtBleListener listener);
    }

    public void onBleConnection(BluetoothDevice device, int status) {
        each(l -> l.onBleConnection(device, status));
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        each(l -> l.onConnectionStateChange(gatt, status, newState));
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        each(l -> l.onServicesDiscovered(gatt, status));
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        each(l -> l.onCharacteristicRead(gatt, characteristic, status));
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        each(l -> l.onCharacteristicRead(gatt, characteristic, value, status));
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        each(l -> l.onCharacteristicChanged(gatt, characteristic));
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        each(l -> l.onCharacteristicChanged(gatt, characteristic, value));
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        each(l -> l.onCharacteristicWrite(gatt, characteristic, status));
    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        each(l -> l.onDescriptorRead(gatt, descriptor, status));
    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
        each(l -> l.onDescriptorRead(gatt, descriptor, status, value));
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        each(l -> l.onDescriptorWrite(gatt, descriptor, status));
    }

    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        each(l -> l.onPhyRead(gatt, txPhy, rxPhy, status));
    }

    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        each(l -> l.onPhyUpdate(gatt, txPhy, rxPhy, status));
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        each(l -> l.onMtuChanged(gatt, mtu, status));
    }

    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
        each(l -> l.onConnectionUpdated(gatt, interval, latency, timeout, status));
    }
}
