// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: data a device sent.
package com.jieli.jl_bt_ota.model.data;

import android.bluetooth.BluetoothDevice;

public class ReceivedDataInfo extends DataInfo {
    private final BluetoothDevice device;
    private final byte[] data;
    private final int deviceSendMtu;

    public ReceivedDataInfo(BluetoothDevice device, byte[] data, int deviceSendMtu) {
        super(1);
        this.device = device;
        this.data = data;
        this.deviceSendMtu = deviceSendMtu;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getData() {
        return data;
    }

    public int getDeviceSendMtu() {
        return deviceSendMtu;
    }
}
