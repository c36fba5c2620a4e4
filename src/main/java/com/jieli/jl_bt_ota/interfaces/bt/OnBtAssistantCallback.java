/*
 * Adapter over IBtAssistantCallback in which discovery results, discovery status, device
 * connection, A2DP and HFP events have empty default bodies, so subclasses override only the
 * events they need.
 */
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

/**
 * 蓝牙事件回调
 */
public abstract class OnBtAssistantCallback implements IBtAssistantCallback{

    /**
     * Redeclared abstract so that every subclass must handle adapter enable and disable changes.
     */
    @Override
    public abstract void onAdapterStatus(boolean isBleEnable, boolean isSppEnable);

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {

    }

    @Override
    public void onDiscoveryStatus(boolean isBle, boolean isStart) {

    }

    @Override
    public void onBtDeviceConnection(BluetoothDevice device, int status) {

    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {

    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {

    }
}
