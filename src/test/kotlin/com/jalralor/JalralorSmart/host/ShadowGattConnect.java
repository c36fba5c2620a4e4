package com.jalralor.JalralorSmart.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Android's Bluetooth stack ends a direct connect (autoConnect false) that no device answers after its timeout, 30 s,
 * with status 133 (GATT_ERROR) and the link disconnected: as it does here for a device that is not in range.
 */
@Implements(BluetoothDevice.class)
public class ShadowGattConnect extends ShadowBluetoothDevice {
    private static final int GATT_ERROR = 133;

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback, transport);
        if (!autoConnect) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ShadowBluetoothGatt link = Shadow.extract(gatt);
                if (!link.isClosed() && !link.isConnected()) {
                    link.getGattCallback().onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
                }
            }, 30_000);
        }
        return gatt;
    }
}
