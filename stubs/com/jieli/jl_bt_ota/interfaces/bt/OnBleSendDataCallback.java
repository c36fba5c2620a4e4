// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the result of one BLE write.
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

public interface OnBleSendDataCallback {
    void onBleSendDataResult(BluetoothDevice device, int status);
}
