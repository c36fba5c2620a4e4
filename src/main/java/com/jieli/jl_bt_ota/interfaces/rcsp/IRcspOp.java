/*
 * Declares the command side of the link: sending a command asynchronously with a timeout, replying
 * to a command from a device, and reading the OTA configuration and current target device.
 */
package com.jieli.jl_bt_ota.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 通讯数据处理接口类
 */
public interface IRcspOp {

    void sendCommandAsync(BluetoothDevice device, CommandBase command, int timeoutMs, CommandCallback callback);

    void sendCommandResponse(BluetoothDevice device, CommandBase command, CommandCallback callback);

    BluetoothOTAConfigure getBluetoothOption();

    BluetoothDevice getTargetDevice();
}
