// Stand-in for the JieLi OTA demo's helpers (com.jieli.otasdk), which are not in the build: one BLE GATT link to the device being upgraded.
package com.jieli.otasdk.tool.bluetooth;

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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Connects over the platform's GATT. Once the services are found, notifications are switched on
 * for every characteristic that can notify, one descriptor write at a time, and then a larger MTU
 * is asked for. Callbacks run on the main thread.
 */
public class BluetoothHelper {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_SERVICE = UUID.fromString("0000afb0-0000-1000-8000-00805f9b34fb");
    private static final int DEVICE_TYPE_BLE = 0;
    private static BluetoothHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnBTEventCallback> callbacks = new ArrayList<>();
    private final LinkedList<BluetoothGattDescriptor> pendingDescriptors = new LinkedList<>();
    private Context context;
    private BluetoothGatt gatt;
    private BluetoothDevice connectedDevice;
    private int mtu = 23;

    public static synchronized BluetoothHelper getInstance() {
        if (instance == null) instance = new BluetoothHelper();
        return instance;
    }

    /**
     * The context connectGatt is called with; OTAManager hands it over.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerCallback(OnBTEventCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(OnBTEventCallback callback) {
        callbacks.remove(callback);
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void connectDevice(BluetoothDevice device) {
        if (gatt != null) gatt.close();
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void disconnectDevice(BluetoothDevice device) {
        if (gatt != null && device != null && device.equals(gatt.getDevice())) gatt.disconnect();
    }

    /** The MTU the link agreed on (23 until the device accepts a larger one). */
    public int getMtu() {
        return mtu;
    }

    /**
     * Writes one packet to the connected device's OTA channel: the characteristic of its OTA service (afb0, the
     * service the app names for OTA) that takes writes without a response.
     */
    public boolean writeOta(byte[] packet) {
        BluetoothGatt g = gatt;
        if (g == null || connectedDevice == null) return false;
        BluetoothGattService service = g.getService(OTA_SERVICE);
        BluetoothGattCharacteristic target = null;
        if (service != null) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) target = ch;
            }
        }
        if (target == null) return false;
        target.setValue(packet);
        return g.writeCharacteristic(target);
    }

    private void each(Event event) {
        mainHandler.post(() -> {
            for (OnBTEventCallback callback : new ArrayList<>(callbacks)) event.on(callback);
        });
    }

    private interface Event {
        void on(OnBTEventCallback callback);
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
            BluetoothDevice device = g.getDevice();
            each(c -> c.onDeviceConnection(device, status, newState));
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevice = device;
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectedDevice = null;
                mtu = 23;
                pendingDescriptors.clear();
                g.close();
                if (gatt == g) gatt = null;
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
            BluetoothHelper.this.mtu = mtu;
            each(c -> c.onBleMtuChange(g.getDevice(), mtu, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            byte[] value = ch.getValue();
            each(c -> c.onReceiveData(g.getDevice(), DEVICE_TYPE_BLE, ch.getUuid(), value));
        }
    };
}
