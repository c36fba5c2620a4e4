// Stand-in for the Telink OTA library (com.telink.ota), which is not in the build: a BLE GATT link to the device being upgraded.
package com.telink.ota.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Connects over the platform's GATT. Once the services are found, notifications are switched on
 * for every characteristic that can notify, one descriptor write at a time, and then a larger MTU
 * is asked for. Callbacks run on the main thread.
 */
public class GattConnection {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_SERVICE = UUID.fromString("0000afb0-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<BluetoothGattDescriptor> pendingDescriptors = new LinkedList<>();
    private ConnectionCallback callback;
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private UUID lastNotifyService;

    public GattConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(BluetoothDevice device) {
        if (gatt != null) gatt.close();
        connected = false;
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (gatt != null) gatt.disconnect();
    }

    /**
     * Closes the link (disconnecting first when asked) and forgets it; no callback follows.
     */
    public void clearAll(boolean disconnect) {
        if (gatt != null) {
            if (disconnect) gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        connected = false;
        pendingDescriptors.clear();
    }

    public void disableNotification(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGattCharacteristic ch = characteristic(serviceUUID, characteristicUUID);
        if (ch == null) return;
        gatt.setCharacteristicNotification(ch, false);
        BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
        if (cccd == null) return;
        cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(cccd);
    }

    /**
     * Answers the device: writes data to the first writable characteristic of the service the
     * last notification came from.
     */
    public boolean setAnswer(byte[] data) {
        if (gatt == null || lastNotifyService == null) return false;
        BluetoothGattService service = gatt.getService(lastNotifyService);
        if (service == null) return false;
        for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            if ((ch.getProperties() & writable) == 0) continue;
            ch.setValue(data);
            return gatt.writeCharacteristic(ch);
        }
        return false;
    }

    /**
     * Writes one OTA packet to the device's OTA channel: the characteristic of its OTA service (afb0, the service
     * the app names for OTA) that takes writes without a response.
     */
    boolean writeOta(byte[] packet) {
        if (gatt == null || !connected) return false;
        BluetoothGattService service = gatt.getService(OTA_SERVICE);
        BluetoothGattCharacteristic target = null;
        if (service != null) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) target = ch;
            }
        }
        if (target == null) return false;
        target.setValue(packet);
        return gatt.writeCharacteristic(target);
    }

    private BluetoothGattCharacteristic characteristic(UUID serviceUUID, UUID characteristicUUID) {
        if (gatt == null) return null;
        BluetoothGattService service = gatt.getService(serviceUUID);
        return service == null ? null : service.getCharacteristic(characteristicUUID);
    }

    private void post(Runnable r) {
        mainHandler.post(() -> {
            if (callback != null) r.run();
        });
    }

    private void writeNextDescriptor(BluetoothGatt g) {
        BluetoothGattDescriptor descriptor = pendingDescriptors.poll();
        if (descriptor == null) {
            g.requestMtu(512);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        g.writeDescriptor(descriptor);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) return;
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            post(() -> callback.onConnectionStateChange(newState, GattConnection.this, status));
            if (connected) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                pendingDescriptors.clear();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            pendingDescriptors.clear();
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                    BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
                    if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 || cccd == null) continue;
                    g.setCharacteristicNotification(ch, true);
                    pendingDescriptors.add(cccd);
                }
            }
            writeNextDescriptor(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            writeNextDescriptor(g);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            post(() -> callback.onMtuChanged(mtu, GattConnection.this));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] value = ch.getValue();
            UUID service = ch.getService().getUuid();
            lastNotifyService = service;
            post(() -> callback.onNotify(value, service, ch.getUuid(), GattConnection.this));
        }
    };

    public interface ConnectionCallback {
        /**
         * state is a BluetoothProfile connection state, status the GATT status.
         */
        void onConnectionStateChange(int state, GattConnection connection, int status);

        void onNotify(byte[] data, UUID serviceUUID, UUID characteristicUUID, GattConnection connection);

        void onMtuChanged(int mtu, GattConnection connection);
    }
}
