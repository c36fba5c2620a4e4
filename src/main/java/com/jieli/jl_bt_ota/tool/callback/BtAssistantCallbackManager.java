/*
 * Forwards Bluetooth assistant events to every registered OnBtAssistantCallback. Each method
 * captures its arguments in a lambda, which the base helper runs once per listener on the main
 * thread. All listeners receive the same argument values.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBtAssistantCallback;
import com.jieli.jl_bt_ota.model.BleScanMessage;

/**
 * 蓝牙业务助手接口的回调管理
 */
public class BtAssistantCallbackManager extends BaseCallbackHelper {

    public void onA2dpStatus(final BluetoothDevice device, final int status) {
        // Every registered object is cast to OnBtAssistantCallback, so registering any other type
        // through addCallback makes this cast throw ClassCastException when an event is delivered.
        super.callbackEvent(object -> ((OnBtAssistantCallback) object).onA2dpStatus(device, status));
    }

    public void onAdapterStatus(final boolean bEnabled,final boolean bEnabling) {
        super.callbackEvent(object -> ((OnBtAssistantCallback) object).onAdapterStatus(bEnabled, bEnabling));
    }

    public void onBtDeviceConnection(final BluetoothDevice device, final int status) {
        super.callbackEvent(object -> ((OnBtAssistantCallback) object).onBtDeviceConnection(device, status));
    }

    public void onDiscovery(final BluetoothDevice device, final BleScanMessage discovery) {
        super.callbackEvent(object -> ((OnBtAssistantCallback) object).onDiscovery(device, discovery));
    }

    public void onDiscoveryStatus(final boolean isScanning, final boolean isScanningBLE) {
        super.callbackEvent(object -> ((OnBtAssistantCallback) object).onDiscoveryStatus(isScanning, isScanningBLE));
    }

    public void onHfpStatus(final BluetoothDevice device, final int status) {
        super.callbackEvent(object -> ((OnBtAssistantCallback) object).onHfpStatus(device, status));
    }
}
