// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: what the data handler reports.
package com.jieli.jl_bt_ota.interfaces.command;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

public interface OnDataHandlerListener {
    void onReceivedCmd(BluetoothDevice device, CommandBase command);

    void onRCSPError(BluetoothDevice device, BaseError error);
}
