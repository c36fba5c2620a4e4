// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the Bluetooth and command events.
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

public interface IBluetoothCallback extends IBtAssistantCallback {
    void onBleDataBlockChanged(BluetoothDevice device, int block, int status);

    void onConnection(BluetoothDevice device, int status);

    void onError(BaseError error);

    void onMandatoryUpgrade(BluetoothDevice device);

    void onReceiveCommand(BluetoothDevice device, CommandBase command);
}
