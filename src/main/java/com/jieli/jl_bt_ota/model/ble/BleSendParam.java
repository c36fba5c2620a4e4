/*
 * Holds the fixed inputs for one BLE characteristic write: target device, service and
 * characteristic UUIDs, write type, payload and retry limit, plus a callback that can be replaced.
 * Equality and hashing use only the device and the two UUIDs. Two writes to the same
 * characteristic of the same device therefore compare equal whatever their data, write type or
 * callback. BleSendTask builds its own equals on this.
 */
package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBleSendDataCallback;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.UuidUtil;

import java.util.Objects;
import java.util.UUID;

/**
 * 蓝牙发送数据参数
 */
public class BleSendParam {
    private final BluetoothDevice device;
    private final UUID serviceUUID;
    private final UUID characteristicUUID;
    private final int writeType;
    private final byte[] data;
    private final int retryLimit;
    /**
     * Not final because setCallback may swap the listener after construction, and BleSendTask
     * forwards its own setCallback here.
     */
    private OnBleSendDataCallback callback;

    public BleSendParam(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, int writeType, byte[] data, int retryLimit, OnBleSendDataCallback callback) {
        this.device = device;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.writeType = writeType;
        this.data = data;
        this.retryLimit = retryLimit;
        setCallback(callback);
    }

    /**
     * 判断是否相同的参数发送(设备、服务UUID、特征UUID相同)
     * @param o 比较对象
     * @return 是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleSendParam sendParam = (BleSendParam) o;
        // Payload, write type, retry limit and callback are ignored here. The fields are
        // dereferenced directly, so a null device or UUID in this object throws
        // NullPointerException.
        return device.equals(sendParam.device) && serviceUUID.equals(sendParam.serviceUUID) && characteristicUUID.equals(sendParam.characteristicUUID);
    }

    public OnBleSendDataCallback getCallback() {
        return callback;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public byte[] getData() {
        return data;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public int getWriteType() {
        return writeType;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent in
        // hash-based collections.
        return Objects.hash(device, serviceUUID, characteristicUUID);
    }

    public BleSendParam setCallback(OnBleSendDataCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public String toString() {
        return "BleSendParam{" +
                "device=" + device +
                ", serviceUUID=" + UuidUtil.read16BitUUID(serviceUUID) +
                ", characteristicUUID=" + UuidUtil.read16BitUUID(characteristicUUID) +
                ", writeType=" + writeType +
                ", data=" + CHexConver.byte2HexStr(data) +
                ", retryLimit=" + retryLimit +
                ", callback=" + callback +
                '}';
    }
}
