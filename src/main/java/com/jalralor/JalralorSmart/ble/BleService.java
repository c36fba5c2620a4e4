/*
 * Bound service that holds one GATT connection and drives a fixed setup chain over it. A connected
 * state starts service discovery. Discovery requests a 512-byte MTU, except for devices named
 * DfuTarg. The MTU callback enables notifications by writing the notify characteristic's config
 * descriptor, and a successful descriptor write raises connection priority and starts draining
 * writeQueue, one command per write callback. A disconnect closes the GATT, empties the queue and,
 * while shouldReconnect is true, calls startScan. The callbacks and the service methods share
 * bluetoothGatt, writeQueue, shouldReconnect and scanning. onBind must run first because startScan
 * uses the adapter it sets.
 */
package com.jalralor.JalralorSmart.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

public final class BleService extends Service {

    /**
     * Client configuration descriptor; onMtuChanged writes ENABLE_NOTIFICATION_VALUE to it on the
     * notify characteristic.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The one service this class uses. If getService returns null for it, neither the notification
     * setup nor any queued write goes out.
     */
    public static final UUID SERVICE_UUID = UUID
            .fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /**
     * Characteristic that writeNextCommand writes each queued command to.
     */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID
            .fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID
            .fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    static {
        new ArrayList<>();
    }

    /**
     * Every onBind call returns this same binder instance.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * Starts true and is flipped by each startScan call that passes the adapter check, so the
     * connect block runs only on every second such call.
     */
    public boolean scanning = true;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * The single active connection. startScan sets it, and it is cleared to null on disconnect, on
     * status 133 and in onDestroy. Callbacks and writeNextCommand check it before use.
     */
    public BluetoothGatt bluetoothGatt;
    public BluetoothManager bluetoothManager;
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A connected state with status 133 does not go on to discovery. The held GATT is
                // disconnected, closed and its cache refreshed, and the field is cleared before
                // any reconnect.
                if (status == 133) {
                    // 使用 133 消息
                    if (bluetoothGatt != null) {
                        bluetoothGatt.disconnect();
                        bluetoothGatt.close();
                        refreshDeviceCache(bluetoothGatt);
                        bluetoothGatt = null;
                    }

                    if (shouldReconnect){
                        startScan(true);
                    }

                    return;
                }
                try {
                    // Discovery is the next step of the chain; its result arrives in
                    // onServicesDiscovered.
                    gatt.discoverServices();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "onConnectionStateChange: com.jalralor.JalralorSmart.ACTION_GATT_DISCONNECTED");
                // The closed GATT is dropped and queued commands are discarded, so nothing left
                // over is written on the next connection.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
                writeQueue.clear();
                // Reconnects only while shouldReconnect is true. A sent command starting with 'G'
                // clears it, and a successful descriptor write sets it again.
                if (shouldReconnect) {
                    // 兼容一些设备
                    if (status == 133) {
                        refreshDeviceCache(gatt);
                    }
                    startScan(true);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (bluetoothGatt == null) {
                Log.i(TAG, "setCharacteristicNotification: null gatt");
            } else {
                BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
                if (service != null) {
                    BluetoothGattCharacteristic txBuffer = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
                    if (txBuffer != null) {
                        // The local enable alone does not make the peer send notifications; the
                        // descriptor write below does, and its completion arrives in
                        // onDescriptorWrite.
                        bluetoothGatt.setCharacteristicNotification(txBuffer, true);
                        try {
                            // This 20 ms sleep blocks the callback thread between the local enable
                            // and the descriptor write.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BluetoothGattDescriptor descriptor = txBuffer.getDescriptor(CLIENT_CONFIG_UUID);
                        if (descriptor == null) {
                            Log.e(TAG, "setCharacteristicNotification: ");
                        } else {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            if (bluetoothGatt != null) {
                                Log.i(TAG, "descriptor: ");
                                bluetoothGatt.writeDescriptor(descriptor);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery continues the chain; a failure is only logged, so setup
            // stops there.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onServicesDiscovered: ");
                String address = gatt.getDevice().getAddress();
                final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                String name = device.getName();
                // DFU bootloader devices keep the default MTU
                if (TextUtils.isEmpty(name) || !name.equals("DfuTarg")) {
                    // For example, a device named "Band" or one with no name gets the 512 request,
                    // while "DfuTarg" gets none. For that device, onMtuChanged, the descriptor
                    // write and the write queue are not started by this chain.
                    gatt.requestMtu(512);
                }

            } else {

                Log.w("servieDiscovered", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
            String tag = "BleService";
            String info;
            // Read data is only logged: hex on success, or the status and characteristic on
            // failure.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt.getDevice().getAddress();
                characteristic.getValue();
                tag = "BleService";
                info = "onCharacteristicWrite: " + bytesToHex(characteristic.getValue());
            } else {
                tag = "onCharacteristicRead";
                info = "onCharacteristicRead false " + status + characteristic.toString();
            }
            Log.i(tag, info);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications that arrive after bluetoothGatt was cleared are ignored.
            if (bluetoothGatt == null) {
                return;
            }
            Log.i(TAG, new StringBuilder("onCharacteristicChanged: ").append(bytesToHex(characteristic.getValue())).toString());
            gatt.getDevice().getAddress();
            characteristic.getValue();
            byte[] data = characteristic.getValue();
            if (data != null) {
                byte data0 = data[0];
                if (data0 == (byte) 0x92) {
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.i(TAG, "onDescriptorWrite: ");
            // Only a successful descriptor write finishes setup: it asks for high connection
            // priority, re-arms reconnection and sends the first queued command. On failure the
            // queue is left untouched.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                shouldReconnect = true;
                writeNextCommand();
            }
        }

        @Override
        public void onCharacteristicWrite(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Each completed write pulls the next command, keeping one write in flight at a
                // time.
                writeNextCommand();
                byte[] value = characteristic.getValue();
                Log.i(TAG, new StringBuilder("onCharacteristicWrite: ").append(bytesToHex(value)).toString());
            } else {
                // A failed write is not retried: its bytes were already polled off the queue, so
                // the next command goes out instead.
                writeNextCommand();
            }
        }
    };

    public BleService() {
        new HashMap<>();
        BluetoothAdapter.getDefaultAdapter();
        new HashMap<>();
        new Handler();
    }
    
    // Queue

    public Queue<byte[]> writeQueue = new LinkedList<>();

    /**
     * Has no methods, so a binding client receives only this handle.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * Formats each byte as two uppercase hex digits and a space. For {0x01, (byte) 0xAB} it
     * returns "01 AB " with a trailing space, because %X on a Byte adds 256 to negative values.
     * Null or empty input returns "no data".
     */
    public String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(bytes.length);
            for (byte byteChar : bytes)
                stringBuilder.append(String.format("%02X ", byteChar));
            return stringBuilder.toString();
        }
        return "no data";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gets the BluetoothManager once and refreshes bluetoothAdapter on every bind; startScan
        // dereferences that adapter.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        return binder;
    }

    /**
     * Removes the head command before checking the connection, so a command taken while no GATT,
     * service or write characteristic is available is dropped. The write completes in
     * onCharacteristicWrite, which calls back here, so each call sends at most one command.
     */
    public void writeNextCommand() {
        byte[] data = null;
        if (writeQueue != null) {
            data = writeQueue.poll();
        }

        if (bluetoothGatt != null && data != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(SERVICE_UUID);
            if (gattService != null) {
                final BluetoothGattCharacteristic characteristic = gattService
                        .getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                if (characteristic != null) {
                    // A command whose first byte is 'G' turns reconnection off before it is
                    // written, so a later disconnect does not call startScan.
                    if (data[0] == (byte) 'G') {
                        shouldReconnect = false;
                    };
                    characteristic.setValue(data);
                    bluetoothGatt.writeCharacteristic(characteristic);
                }
            }
        }
    }

    protected final static String TAG = "BleService";

    public boolean shouldReconnect = true;

    /**
     * Finds a no-argument public method named refresh on the GATT object's runtime class by
     * reflection, invokes it and returns its result. Any exception, such as the method not
     * existing, is logged and gives false.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        Log.i(TAG, "refreshDeviceCache: " );
        try {
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return ((Boolean) localMethod.invoke(gatt, new Object[0])).booleanValue();
            }
        } catch (Exception localException) {
            Log.e("s", "An exception occured while refreshing device");
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        // Releases the connection when the service ends; shouldReconnect is left as it is.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind: ");
        // Returns the base result, which for Service.onUnbind is false by default, so onRebind is
        // not requested.
        return super.onUnbind(intent);
    }

    /**
     * Returns at once if Bluetooth is off, leaving scanning unchanged. Otherwise it tries a
     * connection only when scanning was false, then flips the flag. From the initial true, the
     * first call just sets false, and the second tries the connect and sets true.
     */
    public void startScan(boolean b) {

        Log.i(TAG, "startScan: " + b);
        if (!bluetoothAdapter.isEnabled()) return;

        if (!scanning) {
            String connectedDevice = null;
            Log.i(TAG, "connectedDevice: " + connectedDevice);
            // Connects only when no GATT is held and the address string is non-empty. autoConnect
            // is false, and from API 23 the LE transport is requested explicitly.
            if (bluetoothGatt == null && !TextUtils.isEmpty(connectedDevice)) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(connectedDevice);
                if (Build.VERSION.SDK_INT >= 23) {
                    bluetoothGatt = device.connectGatt(null, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    bluetoothGatt = device.connectGatt(null, false, gattCallback);
                }
            }
        }
        scanning = !scanning;
    }
}
