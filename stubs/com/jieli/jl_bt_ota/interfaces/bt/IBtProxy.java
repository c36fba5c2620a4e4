// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the link that writes data to a device.
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

public interface IBtProxy {
    boolean writeData(BluetoothDevice device, byte[] data);
}
