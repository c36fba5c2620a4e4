// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: Bluetooth helpers.
package com.jieli.jl_bt_ota.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

public class BluetoothUtil {
    private static final String TAG = "BluetoothUtil";

    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && a.getAddress().equals(b.getAddress());
    }

    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void printBleGattServices(Context context, BluetoothDevice device, BluetoothGatt gatt, int status) {
        if (gatt == null) return;
        StringBuilder sb = new StringBuilder("device: " + device + ", status = " + status);
        for (BluetoothGattService service : gatt.getServices()) {
            sb.append("\n service: ").append(service.getUuid());
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                sb.append("\n  characteristic: ").append(ch.getUuid()).append(", properties = ").append(ch.getProperties());
            }
        }
        JL_Log.d(TAG, "printBleGattServices", sb.toString());
    }

    /**
     * Drops the platform's cached services of the device through the hidden BluetoothGatt#refresh.
     */
    public static boolean refreshBleDeviceCache(Context context, BluetoothGatt gatt) {
        if (gatt == null) return false;
        try {
            return (Boolean) BluetoothGatt.class.getMethod("refresh").invoke(gatt);
        } catch (ReflectiveOperationException e) {
            JL_Log.w(TAG, "refreshBleDeviceCache", e.toString());
            return false;
        }
    }
}
