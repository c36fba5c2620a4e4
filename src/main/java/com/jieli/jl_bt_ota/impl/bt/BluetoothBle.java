/*
 * Implements the BLE side of the Bluetooth layer on top of the classic-profile base class. One
 * GATT callback receives each GATT event, logs it and hands it to a BtBleCallbackManager, which
 * passes it on to the registered OnBtBleListener objects; write completions also wake the sending
 * thread. Per-device state lives in bleDeviceMap, keyed by MAC address, and the connected,
 * connecting and in-use queries all scan its values. Timeouts are armed with executeTimeoutTask
 * and cancelled with removeTimeoutTask. handleMessageEvent resolves them by disconnecting, closing
 * the GATT or falling back to a default MTU. An ACL broadcast receiver registered in the
 * constructor reacts to dropped links, and release() tears everything down.
 */
package com.jieli.jl_bt_ota.impl.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.jieli.jl_bt_ota.interfaces.bt.OnBtBleListener;
import com.jieli.jl_bt_ota.model.ble.BleConnectParam;
import com.jieli.jl_bt_ota.model.ble.BleDevice;
import com.jieli.jl_bt_ota.model.ble.BleSendParam;
import com.jieli.jl_bt_ota.model.ble.BleSendTask;
import com.jieli.jl_bt_ota.tool.ble.BtBleCallbackManager;
import com.jieli.jl_bt_ota.tool.ble.SendBleDataThread;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.jieli.jl_bt_ota.util.UuidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * 蓝牙BLE模块实现
 */
abstract class BluetoothBle extends BluetoothBreProfiles {

    /**
     * Receives the GATT events. Most overrides first drop events whose gatt, device or
     * characteristic is null, then log the event and forward it to the callback manager and the
     * local handlers.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Both the log line and handleConnectionStateChange dereference gatt.getDevice(), so a
            // null gatt or device is ignored here.
            if (gatt == null || gatt.getDevice() == null) return;
            JL_Log.i(TAG, "onConnectionStateChange", CommonUtil.formatString("device: %s, status = %d, newState = %d.", printBtDeviceInfo(gatt.getDevice()), status, newState));
            handleConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt == null || gatt.getDevice() == null) return;
            BluetoothDevice device = gatt.getDevice();
            // The discovery result has arrived, so the pending service-discovery timeout (12290)
            // is cancelled first. Otherwise handleMessageEvent would still run its 12290 branch
            // later.
            removeTimeoutTask(12290);
            BluetoothUtil.printBleGattServices(mContext, device, gatt, status);
            handleServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {//for Android 13
            // This overload is given the value directly. Listeners first get the value-carrying
            // form from the callback manager, then handleCharacteristicRead forwards the
            // status-only form, so they receive both callbacks.
            callbackManager.onCharacteristicRead(gatt, characteristic, value, status);
            handleCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {//for Android 12 or less
            if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null) return;
            // Here the value is taken from characteristic.getValue() and passed in the same shape
            // the value-carrying overload uses, so one handler serves both paths.
            handleCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {//for Android 13
            // As with reads, listeners first get the value-carrying callback, and
            // handleCharacteristicChanged then forwards the characteristic-only form.
            callbackManager.onCharacteristicChanged(gatt, characteristic, value);
            handleCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {//for Android 12 or less
            if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null)
                return;
            // The bytes come from characteristic.getValue() so that the shared handler gets the
            // same arguments as the value-carrying overload.
            handleCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt == null || gatt.getDevice() == null || characteristic == null || characteristic.getService() == null)
                return;
            BluetoothDevice device = gatt.getDevice();
            UUID serviceUUID = characteristic.getService().getUuid();
            UUID characteristicUUID = characteristic.getUuid();
            // These bytes are what the characteristic holds now, that is, the value last set with
            // setValue, as writeBleData does before each write.
            byte[] writeValue = characteristic.getValue();
            JL_Log.i(TAG, "onCharacteristicWrite", CommonUtil.formatString(">>> device = %s, service = %s, characteristic = %s, status = %d,\n data : [%s].",
                    printBtDeviceInfo(gatt.getDevice(), false), UuidUtil.read16BitUUID(serviceUUID), UuidUtil.read16BitUUID(characteristicUUID), status, CHexConver.byte2HexStr(writeValue)));
            // The sending thread is woken with a BleSendTask built from this completion (device,
            // UUID pair, status, bytes) before listeners are notified. wakeupSendTask drops it
            // when no thread is running.
            wakeupSendTask(device, serviceUUID, characteristicUUID, status, writeValue);
            callbackManager.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {//for Android 12 or less
            // Forwarded as is, with no null checks or logging.
            callbackManager.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {//for Android 13
            callbackManager.onDescriptorRead(gatt, descriptor, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt == null || gatt.getDevice() == null || descriptor == null || descriptor.getCharacteristic() == null)
                return;
            BluetoothDevice device = gatt.getDevice();
            // Listeners are notified before the UUIDs are extracted. Only the local handler
            // receives the simplified success flag.
            callbackManager.onDescriptorWrite(gatt, descriptor, status);
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            UUID characteristicUUID = null;
            UUID serviceUUID = null;
            if (characteristic != null) {
                characteristicUUID = characteristic.getUuid();
                serviceUUID = characteristic.getService().getUuid();
            }
            JL_Log.d(TAG, "onDescriptorWrite", CommonUtil.formatString("device: %s, serviceUUID: %s, characteristicUuid: %s, status = %d.",
                    device, UuidUtil.read16BitUUID(serviceUUID), UuidUtil.read16BitUUID(characteristicUUID), status));
            // The status is reduced to a boolean: GATT_SUCCESS gives true and any other status
            // gives false.
            handleDescriptorWrite(device, serviceUUID, characteristicUUID, status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            JL_Log.d(TAG, "onPhyRead", CommonUtil.formatString("txPhy = %d, rxPhy = %d, status = %d", txPhy, rxPhy, status));
            callbackManager.onPhyRead(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            JL_Log.d(TAG, "onPhyUpdate", CommonUtil.formatString("txPhy = %d, rxPhy = %d, status = %d", txPhy, rxPhy, status));
            callbackManager.onPhyUpdate(gatt, txPhy, rxPhy, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (gatt == null || gatt.getDevice() == null) return;
            BluetoothDevice device = gatt.getDevice();
            // The reported MTU includes the 3-byte ATT header, so the usable payload is three
            // bytes less. A negotiated MTU of 512 gives 509, and the default MTU of 23 gives 20.
            int realMtu = mtu - 3;
            JL_Log.i(TAG, "onMtuChanged", "device : " + printBtDeviceInfo(device) + ", real mtu = " + realMtu + ", status = " + status);
            // The last argument records whether the MTU timeout (12291) was still pending at this
            // moment. It is read before onMtuChanged2 removes that message.
            onMtuChanged2(device, realMtu, status, mUIHandler.hasMessages(12291));
        }

        @Override
        @RequiresApi(api = 26)
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
            if (gatt == null || gatt.getDevice() == null) return;
            JL_Log.w(TAG, "onConnectionUpdated", CommonUtil.formatString("device: %s, interval = %d, latency = %d, timeout = %d, status = %d.",
                    printBtDeviceInfo(gatt.getDevice()), interval, latency, timeout, status));
            callbackManager.onConnectionUpdated(gatt, interval, latency, timeout, status);
        }
    };
    /**
     * Holds the registered receiver so that unregisterBleReceiver can pass the same instance and
     * registerBleReceiver registers at most once. Null means nothing is registered.
     */
    private BluetoothBleReceiver bleReceiver;
    /**
     * 蓝牙操作列表
     */
    private final Map<String, BleDevice> bleDeviceMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * 等待发送队列
     */
    private final Queue<BleSendTask> pendingSendQueue = new LinkedList<>();
    /**
     * 发送数据线程
     */
    private volatile SendBleDataThread sendDataThread;
    /**
     * 回调管理器
     */
    private final BtBleCallbackManager callbackManager = new BtBleCallbackManager();
    /**
     * Written by reconnectBleDevice before it starts the disconnect. It is volatile, so other
     * threads see the write without locking.
     */
    private volatile BluetoothDevice reconnectDevice;
    private long lastActionTime;

    /**
     * The ACL receiver is registered as soon as the object exists and stays active until
     * release(). If mContext is null, nothing is registered.
     */
    public BluetoothBle(Context context) {
        super(context);
        registerBleReceiver();
    }

    /**
     * 关闭所有蓝牙连接。
     */
    private void closeAllBleConnections() {
        //关闭未安全退出的蓝牙GATT
        List<BluetoothDevice> bleDevices = getConnectedBleDevices();
        // The device list is a fresh snapshot from getConnectedBleDevices, so clearing the map
        // afterwards does not disturb this loop.
        for (BluetoothDevice device : bleDevices) {
            BluetoothGatt gatt = getDeviceGatt(device);
            if (gatt == null) continue;
            // A GATT is disconnected and closed only while the adapter is enabled. Listeners are
            // told STATE_DISCONNECTED for every device that had a GATT, whether or not it was
            // closed.
            if (BluetoothUtil.isBluetoothEnable()) {
                gatt.disconnect();
                closeGatt(gatt);
            }
            callbackManager.onBleConnection(device, BluetoothProfile.STATE_DISCONNECTED);
        }

        // The map is cleared only after all listeners have been notified; then the sending thread
        // is asked to stop.
        bleDeviceMap.clear();
        stopSendThread();
    }

    /**
     * 获取当前时间毫秒值
     *
     * @return 时间毫秒值
     */
    private long getCurrentTimeMillis() {
        // Wall-clock time in milliseconds, the same value System.currentTimeMillis returns.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 设备是否处于相关连接状态
     *
     * @param device 蓝牙设备
     */
    private boolean isDeviceConnected(BluetoothDevice device) {
        // Counts a device as connected when its BleDevice record reports isConnected. Matching
        // goes through BluetoothUtil.deviceEquals rather than object identity.
        List<BluetoothDevice> list = getConnectedBleDevices();
        for (BluetoothDevice device1 : list) {
            if (BluetoothUtil.deviceEquals(device1, device)) return true;
        }
        return false;
    }

    /**
     * Looks the record up by MAC address. Returns null for a null device or for an address that
     * has no record.
     */
    private BleDevice getBleDevice(BluetoothDevice device) {
        if (device == null) return null;
        BleDevice bt = bleDeviceMap.get(device.getAddress());
        if (bt != null) return bt;
        return null;
    }

    private void startSendThread() {
        // At most one sending thread is kept in the field, so a call while one is set does
        // nothing.
        if (sendDataThread == null) {
            // The thread writes through this class's writeBleData, so its writes go through the
            // same synchronized path as direct callers.
            sendDataThread = new SendBleDataThread(new SendBleDataThread.IBleOperation() {
                @Override
                public boolean writeBleData(BleSendParam sendParam) {
                    return BluetoothBle.this.writeBleData(sendParam);
                }
            }, threadState -> {
                // When the thread reports state 0 and is still the current thread (same id), the
                // field is cleared so that a later startSendThread can create a new thread. The id
                // check stops a report from an earlier thread from clearing a newer one.
                if (threadState.getState() == 0
                        && sendDataThread != null && sendDataThread.getId() == threadState.getId()) {
                    sendDataThread = null;
                }
            });
            sendDataThread.start();
        }
    }

    private void stopSendThread() {
        if (sendDataThread != null) {
            // stopThread only signals the thread. The field is not cleared here; the state
            // callback in startSendThread does that.
            sendDataThread.stopThread();
        }
    }

    private void closeGatt(BluetoothGatt gatt) {
        if (gatt == null) return;
        // Without the connect permission the GATT is neither refreshed nor closed.
        if (CommonUtil.checkHasConnectPermission(mContext)) {
            // The device cache is refreshed first, while the GATT object is still open, and only
            // then is the GATT closed.
            BluetoothUtil.refreshBleDeviceCache(mContext, gatt);
            gatt.close();
        }
    }

    /**
     * Used both by a real MTU callback and by the timeout fallback. It cancels the MTU timeout
     * (12291) and passes the payload size to listeners along with the device's GATT.
     */
    private void onMtuChanged2(BluetoothDevice device, int mtu, int status, boolean isRemoved) {
        //remove timeout message.
        removeTimeoutTask(12291);
        getBleDevice(device);
        callbackManager.onMtuChanged(getDeviceGatt(device), mtu, status);
    }

    /**
     * 使用默认MTU
     *
     * @param device 蓝牙设备
     */
    private void applyDefaultMtu(BluetoothDevice device) {
        // Falls back to 20 bytes, the payload of the default MTU of 23 minus the 3-byte header. It
        // is reported with status 0, which is the value of GATT_SUCCESS.
        onMtuChanged2(device, 20, 0, true);
    }

    private void dealWithBleConnected(BluetoothDevice device, boolean isNeedChangeMtu) {
        JL_Log.d(TAG, "dealWithBleConnected", "device : " + device + ", isNeedChangeMtu = " + isNeedChangeMtu);
        getBleDevice(device);
    }

    private void wakeupSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, int status, byte[] writeBytes) {
        // Completions are dropped when no thread is set, and also when the thread is set but no
        // longer running.
        if (sendDataThread != null && sendDataThread.isRunning()) {
            sendDataThread.wakeupSendThread(
                    new BleSendTask(device, serviceUUID, characteristicUUID, writeBytes).setStatus(status)
            );
        }
    }

    /**
     * 处理连接状态发生改变事件
     *
     * @param gatt     蓝牙GATT
     * @param status   相关错误码
     * @param newState 连接状态
     */
    private void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Listeners receive the raw state change before the environment check, so they are
        // informed even when isInvalidEnv rejects the device.
        callbackManager.onConnectionStateChange(gatt, status, newState);
        BluetoothDevice device = gatt.getDevice();
        if (isInvalidEnv("handleBleConnection", device)) return;
        getBleDevice(device);
    }

    private void handleDescriptorWrite(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, boolean writeSuccess) {
        // Returns at once when no send task is queued. Otherwise it only peeks at the head; the
        // queue is left unchanged.
        if (pendingSendQueue.isEmpty()) return;
        BleSendTask task = pendingSendQueue.peek();
    }

    private void handleServicesDiscovered(BluetoothGatt gatt, int status) {
        //通知所有APP层的监听器onServicesDiscovered接口回调
        callbackManager.onServicesDiscovered(gatt, status);
        if (gatt != null && gatt.getServices() != null && gatt.getDevice() != null) {
            getBleDevice(gatt.getDevice());
        }
    }

    /**
     * 处理蓝牙设备的相关事件
     *
     * @param device     设备
     * @param profileFor 相关连接状态
     */
    private void handleBleDeviceEvent(BluetoothDevice device, int profileFor) {
        getBleDevice(device);
    }

    /**
     * Watches ACL link broadcasts for any device. Only a disconnect of a device whose BLE record
     * still counts as connected leads to any action.
     */
    private class BluetoothBleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED: {//蓝牙连接成功广播
                    // A broadcast without the device extra is ignored.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) return;
                    JL_Log.d(TAG, "ACTION_ACL_CONNECTED", "device : " + printBtDeviceInfo(device));
                    break;
                }
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {//蓝牙断开成功广播
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) return;
                    JL_Log.d(TAG, "ACTION_ACL_DISCONNECTED", "device : " + printBtDeviceInfo(device));
                    // The ACL link is gone but the BLE record still says connected, so the GATT
                    // side is disconnected to bring the two views back in line.
                    if (isDeviceConnected(device)) {
                        JL_Log.d(TAG, "ACTION_ACL_DISCONNECTED", CommonUtil.formatString("Ready to disconnect device[%s].", device));
                        disconnectBLEDevice(device);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 注册蓝牙广播
     */
    private void registerBleReceiver() {
        // The null check makes registration idempotent: a second call does not register a second
        // receiver.
        if (bleReceiver == null) {
            if (mContext == null) return;
            bleReceiver = new BluetoothBleReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            mContext.registerReceiver(bleReceiver, filter);
        }
    }

    /**
     * 注销蓝牙广播
     */
    private void unregisterBleReceiver() {
        // Android throws IllegalArgumentException when unregistering an unknown receiver, so this
        // runs only when one is registered. The field is reset so that a later registration works
        // again.
        if (bleReceiver != null && mContext != null) {
            mContext.unregisterReceiver(bleReceiver);
            bleReceiver = null;
        }
    }

    /**
     * Shared by both characteristic-changed overloads. gatt and characteristic must be non-null
     * and have a service, because getDevice and getService are dereferenced without checks. The
     * value is used only for the log; listeners get the characteristic itself.
     */
    private void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothDevice device = gatt.getDevice();
        UUID serviceUUID = characteristic.getService().getUuid();
        UUID characteristicUUID = characteristic.getUuid();
        JL_Log.i(TAG, "onCharacteristicChanged", CommonUtil.formatString("<<< device = %s, service = %s, characteristic = %s,\n data = [%s].",
                printBtDeviceInfo(device, false), UuidUtil.read16BitUUID(serviceUUID), UuidUtil.read16BitUUID(characteristicUUID), CHexConver.byte2HexStr(value)));
        callbackManager.onCharacteristicChanged(gatt, characteristic);
    }

    /**
     * Shared by both read overloads, with the same non-null requirements. The value goes into the
     * log only, and listeners get the characteristic and status.
     */
    private void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        BluetoothDevice device = gatt.getDevice();
        UUID serviceUUID = characteristic.getService().getUuid();
        UUID characteristicUUID = characteristic.getUuid();
        JL_Log.i(TAG, "onCharacteristicRead", CommonUtil.formatString("<<< device = %s, service = %s, characteristic = %s,\n data = [%s].",
                printBtDeviceInfo(device, false), UuidUtil.read16BitUUID(serviceUUID), UuidUtil.read16BitUUID(characteristicUUID), CHexConver.byte2HexStr(value)));
        callbackManager.onCharacteristicRead(gatt, characteristic, status);
    }

    /**
     * The reconnect timeout (12293) is armed for 6000 ms before the disconnect starts, so the
     * timer also covers the time the disconnect takes.
     */
    private void reconnectBleDevice(BluetoothDevice device) {
        JL_Log.d(TAG, "reconnectBleDevice", CommonUtil.formatString("Prepare to reconnect the device[%s].", printBtDeviceInfo(device)));
        reconnectDevice = device;
        executeTimeoutTask(12293, device, 6000);
        tryDisconnectBleDevice(device);
    }

    /**
     * Removes the record by address. An unknown address or a null device changes nothing.
     */
    private void removeBleDevice(BluetoothDevice device) {
        if (device == null) return;
        bleDeviceMap.remove(device.getAddress());
    }

    /**
     * When disconnectBLEDevice makes no request (it returns false for an invalid environment, a
     * missing GATT or an exception), the disconnected event is raised here directly, so the device
     * still leaves.
     */
    private void tryDisconnectBleDevice(BluetoothDevice device) {
        boolean disconnectRequest = disconnectBLEDevice(device);
        if (!disconnectRequest) {
            handleBleDeviceEvent(device, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    protected boolean handleMessageEvent(Message msg) {
        // Branches that break leave the switch and still pass the message to
        // super.handleMessageEvent. Branches that return false stop here; unknown codes go
        // straight to the superclass.
        switch (msg.what) {
            case 12289: {//连接BLE超时
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                JL_Log.d(TAG, "MSG_CONNECT_BLE_TIMEOUT", "device : " + printBtDeviceInfo(device));
                // A connect timeout is handled like a disconnect request: tryDisconnectBleDevice
                // either disconnects or raises the disconnected event itself.
                tryDisconnectBleDevice(device);
                break;
            }
            case 12290: {//发现服务超时
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                getBleDevice((BluetoothDevice) msg.obj);
                return false;
            }
            case 12291: {//调整蓝牙MTU超时
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                BluetoothDevice btDevice = (BluetoothDevice) msg.obj;
                JL_Log.d(TAG, "MSG_ADJUST_BLE_MTU_TIMEOUT", "device: " + printBtDeviceInfo(btDevice));
                // When MTU negotiation does not answer in time, the 20-byte default is applied
                // through the same path as a real MTU change.
                applyDefaultMtu(btDevice);
                break;
            }
            case 12292: {//蓝牙断开超时
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                BluetoothGatt gatt = getDeviceGatt(device);
                // Without a GATT there is nothing to close, and the message is reported as not
                // handled.
                if (gatt == null) return false;
                JL_Log.d(TAG, "MSG_DISCONNECT_BLE_TIMEOUT", "device: " + printBtDeviceInfo(device));
                // Runs when the 6000 ms timer set by disconnectBLEDevice fires. The GATT is closed
                // without waiting any longer, and the disconnected event is raised.
                closeGatt(gatt);
                handleBleDeviceEvent(device, BluetoothProfile.STATE_DISCONNECTED);
                break;
            }
            case 12293: {//回连BLE超时
                if (!(msg.obj instanceof BluetoothDevice)) return false;
                getBleDevice((BluetoothDevice) msg.obj);
                return false;
            }
        }
        return super.handleMessageEvent(msg);
    }


    @Override
    protected void onAdapterStatus(boolean isOn) {
        // The superclass handles the change first. On power-off every BLE connection is closed and
        // the record map is emptied.
        super.onAdapterStatus(isOn);
        if (!isOn) {
            JL_Log.i(TAG, "ACTION_STATE_CHANGED", "Bluetooth is off.");
            closeAllBleConnections();
        }
    }

    /**
     * 蓝牙释放
     */
    @Override
    public void release() {
        // A device that is still connecting is cancelled first, while its record is still in the
        // map. closeAllBleConnections then clears the map, so swapping these two calls would lose
        // the connecting device.
        disconnectBLEDevice(getConnectingBleDevice());
        closeAllBleConnections();
        unregisterBleReceiver();
        pendingSendQueue.clear();
        callbackManager.release();
        super.release();
    }

    /**
     * Listeners receive every GATT and connection event passed on by the callback manager; adding
     * and removing are left to that manager.
     */
    public void addOnBtBleListener(OnBtBleListener l) {
        callbackManager.addCallback(l);
    }

    public void removeOnBtBleListener(OnBtBleListener l) {
        callbackManager.removeCallback(l);
    }

    /**
     * Returns the first record that is both connected and marked as in use, or null if none is.
     * The iteration order of the HashMap is unspecified, so if several records qualify, which one
     * is returned is undefined.
     */
    public BluetoothDevice getUsingBleDevice() {
        Collection<BleDevice> list = bleDeviceMap.values();
        for (BleDevice bleDevice : list) {
            if (!bleDevice.isConnected() || !bleDevice.isUsing()) continue;
            return bleDevice.getDevice();
        }
        return null;
    }

    /**
     * Does nothing when target is null or is already the device in use.
     */
    public void switchConnectedBleDevice(BluetoothDevice target) {
        BluetoothDevice lastDevice = getUsingBleDevice();
        if (BluetoothUtil.deviceEquals(lastDevice, target) || target == null) return;
        getBleDevice(lastDevice);
        getBleDevice(target);
    }

    /**
     * Builds a new list on each call, so callers may keep or change it. Its order follows the
     * map's unspecified iteration order.
     */
    public List<BluetoothDevice> getConnectedBleDevices() {
        List<BluetoothDevice> res = new ArrayList<>();
        Collection<BleDevice> list = bleDeviceMap.values();
        for (BleDevice bleDevice : list) {
            if (bleDevice.isConnected()) {
                res.add(bleDevice.getDevice());
            }
        }
        return res;
    }

    /**
     * Returns the first record whose state is STATE_CONNECTING, or null when no record is in that
     * state.
     */
    public BluetoothDevice getConnectingBleDevice() {
        Collection<BleDevice> list = bleDeviceMap.values();
        for (BleDevice bleDevice : list) {
            int connection = bleDevice.getConnection();
            if (connection == BluetoothProfile.STATE_CONNECTING) {
                return bleDevice.getDevice();
            }
        }
        return null;
    }

    public BluetoothGatt getDeviceGatt(BluetoothDevice device) {
        getBleDevice(device);
        return null;
    }

    public boolean connectBLEDevice(BluetoothDevice device, BleConnectParam param) {
        if (isInvalidEnv("connectBLEDevice", device)) return false;

        return false;
    }

    /**
     * Has two paths. A device that is still connecting is torn down at once (disconnect, close,
     * disconnected event) with no timer. Any other device with a GATT gets only gatt.disconnect()
     * plus the 12292 timeout. Returns true whenever a request was made.
     */
    public boolean disconnectBLEDevice(BluetoothDevice device) {
        if (isInvalidEnv("disconnectBLEDevice", device)) return false;
        JL_Log.d(TAG, "disconnectBLEDevice", "device : " + printBtDeviceInfo(device));
        try {
            BluetoothGatt gatt = getDeviceGatt(device);
            if (BluetoothUtil.deviceEquals(getConnectingBleDevice(), device)) {//正在连接设备
                JL_Log.i(TAG, "disconnectBLEDevice", "Stop connecting deice. gatt = " + gatt);
                if (gatt != null) {
                    gatt.disconnect();
                    closeGatt(gatt);
                }
                handleBleDeviceEvent(device, BluetoothProfile.STATE_DISCONNECTED);
                return true;
            } else {
                if (gatt == null) return false;
                // The 6000 ms timer is armed before disconnect is called; when it fires,
                // handleMessageEvent closes the GATT.
                executeTimeoutTask(12292, device, 6000);
                gatt.disconnect();
                return true;
            }
        } catch (Exception e) {
            JL_Log.w(TAG, "disconnectBLEDevice", "IO Exception : " + e);
            return false;
        }
    }

    /**
     * A null device returns false without scanning the map.
     */
    public boolean isConnectedBLEDevice(BluetoothDevice device) {
        if (device == null) return false;
        return isDeviceConnected(device);
    }

    /**
     * Synchronized so that only one call at a time sets the value and write type on a
     * characteristic and submits it; a concurrent call would overwrite that shared state. Each
     * failed check logs and returns false.
     */
    public synchronized boolean writeBleData(BleSendParam sendParam) {
        if (sendParam == null) {
            JL_Log.w(TAG, "writeBleData", "BleSendParam is null.");
            return false;
        }

        BluetoothGatt bluetoothGatt = getDeviceGatt(sendParam.getDevice());
        if (bluetoothGatt == null) {
            JL_Log.w(TAG, "writeBleData", "Bluetooth gatt is close.");
            return false;
        }

        BluetoothGattService gattService = bluetoothGatt.getService(sendParam.getServiceUUID());
        if (gattService == null) {
            JL_Log.w(TAG, "writeBleData", "Unable to find service");
            return false;
        }

        BluetoothGattCharacteristic characteristic = gattService
                .getCharacteristic(sendParam.getCharacteristicUUID());
        if (characteristic == null) {
            JL_Log.w(TAG, "writeBleData", "Characteristic value not found.");
            return false;
        }

        //检查特征值是否支持:签名写/写/写Non 其他的都不支持
        if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE |
                BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            JL_Log.w(TAG, "writeBleData", "No available feature values.");
            return false;
        }

        byte[] sendData = sendParam.getData();
        // getData is dereferenced directly, so it must not return null. An empty array is rejected
        // before anything is written.
        if (sendData.length == 0) {
            JL_Log.w(TAG, "writeBleData", "Data is null.");
            return false;
        }

        boolean result = false;
        try {
            // The bytes are stored on the characteristic object itself, which is why
            // onCharacteristicWrite can read them back later.
            characteristic.setValue(sendData);
            int newWriteType = sendParam.getWriteType();
            // A write type of 0 keeps the characteristic's current type; any other value replaces
            // it only when it differs. For example, WRITE_TYPE_NO_RESPONSE (1) replaces
            // WRITE_TYPE_DEFAULT (2), and the new type stays in place for later writes.
            if (newWriteType != 0 && newWriteType != characteristic.getWriteType()) {
                characteristic.setWriteType(newWriteType);
            }
            // A true result only means the request was accepted; the outcome arrives later in
            // onCharacteristicWrite. Any exception thrown in this block leaves the result false.
            result = bluetoothGatt.writeCharacteristic(characteristic);

        } catch (Exception e) {
            JL_Log.w(TAG, "writeBleData", "IO Exception : " + e);
        }
        JL_Log.d(TAG, "writeBleData", "Send data : " + result);
        return result;
    }
}
