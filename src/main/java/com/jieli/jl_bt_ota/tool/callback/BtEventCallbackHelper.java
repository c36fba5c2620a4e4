/*
 * Acts as an IBluetoothCallback itself and fans each event out to all registered
 * IBluetoothCallback listeners, so one instance can be given to an event source in place of many
 * listeners. Every override captures its arguments in a lambda and passes it to callbackEvent.
 * callbackEvent then delivers the event on the main thread in registration order. Events cover
 * adapter state, discovery, connections, A2DP and HFP status, data blocks, errors, mandatory
 * upgrades and received commands.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.IBluetoothCallback;
import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 蓝牙事件的回调管理
 */
public class BtEventCallbackHelper extends BaseCallbackHelper implements IBluetoothCallback {

    @Override
    public void onA2dpStatus(BluetoothDevice device, final int status) {
        // Listeners must implement IBluetoothCallback, because the cast inside each lambda fails
        // for any other registered type.
        super.callbackEvent(object -> ((IBluetoothCallback) object).onA2dpStatus(device, status));
    }

    @Override
    public void onAdapterStatus(final boolean bEnabled,final boolean bEnabling) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onAdapterStatus(bEnabled, bEnabling));
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device,final int block,final int status) {
        // When called off the main thread, this returns before any listener has seen the block
        // change, so callers cannot rely on listeners having run.
        super.callbackEvent(object -> ((IBluetoothCallback) object).onBleDataBlockChanged(device, block, status));
    }

    @Override
    public void onBtDeviceConnection(final BluetoothDevice device, final int status) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onBtDeviceConnection(device, status));
    }

    @Override
    public void onConnection(final BluetoothDevice device, final int status) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onConnection(device, status));
    }

    @Override
    public void onDiscovery(final BluetoothDevice device, final BleScanMessage discovery) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onDiscovery(device, discovery));
    }

    @Override
    public void onDiscoveryStatus(final boolean isScanning, final boolean isScanningBLE) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onDiscoveryStatus(isScanning, isScanningBLE));
    }

    @Override
    public void onError(final BaseError error) {
        // All listeners receive the same error object, so a change one listener makes to it is
        // visible to the listeners after it.
        super.callbackEvent(object -> ((IBluetoothCallback) object).onError(error));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, final int status) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onHfpStatus(device, status));
    }

    @Override
    public void onMandatoryUpgrade(BluetoothDevice device) {
        super.callbackEvent(object -> ((IBluetoothCallback) object).onMandatoryUpgrade(device));
    }

    @Override
    public void onReceiveCommand(BluetoothDevice device, final CommandBase command) {
        // Likewise, all listeners share one command object; it is not copied for each listener.
        super.callbackEvent(object -> ((IBluetoothCallback) object).onReceiveCommand(device, command));
    }
}
