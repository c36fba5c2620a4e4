/*
 * Wraps a BleSendParam with retry and status bookkeeping for one BLE write. The getters delegate
 * to the param, and equality and hashing follow the param's device-and-UUID identity, so two tasks
 * for the same characteristic compare equal. The shorter constructors fill in defaults: write type
 * 0, no callback and a retry limit of 3.
 */
package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBleSendDataCallback;

import java.util.Objects;
import java.util.UUID;

/**
 * 发送数据信息的任务
 */
public class BleSendTask {

    private final BleSendParam sendParam;
    private int retryCount;
    private int status;

    public BleSendTask(BleSendParam sendParam) {
        this.sendParam = sendParam;
        retryCount = 0;
        // -1 is the initial status and the value that isSendFailedOverLimit restores when another
        // attempt is still allowed; other values come from setStatus.
        status = -1;
    }

    public BleSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        this(device, serviceUUID, characteristicUUID, 0, data, null);
    }

    public BleSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, int writeType, byte[] data, OnBleSendDataCallback callback) {
        this(new BleSendParam(device, serviceUUID, characteristicUUID, writeType, data, 3, callback));
    }

    /**
     * 判断发送的参数是否相同
     * @param o 比较对象
     * @return 是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleSendTask bleSendTask = (BleSendTask) o;
        return sendParam.equals(bleSendTask.sendParam);
    }

    /**
     * 获取当前事件的回调
     * @return OnBleSendDataCallback
     */
    public OnBleSendDataCallback getCallback() {
        return sendParam.getCallback();
    }

    public UUID getCharacteristicUUID() {
        return sendParam.getCharacteristicUUID();
    }

    public byte[] getData() {
        return sendParam.getData();
    }

    public BluetoothDevice getDevice() {
        return sendParam.getDevice();
    }

    public BleSendParam getSendParam() {
        return sendParam;
    }

    public UUID getServiceUUID() {
        return sendParam.getServiceUUID();
    }

    /**
     * 获取当前发送的状态
     * @return 发送状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取hashcode
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // Hashing the single param derives the value from the param's device-and-UUID hash, which
        // matches equals.
        return Objects.hash(sendParam);
    }

    /**
     * 判断当前 retryCount 是否超过次数
     * @return true：超过 false:没有超过
     */
    public boolean isSendFailedOverLimit() {
        // The failure is counted before the comparison. With the default limit of 3, the first two
        // calls return false and reset status to -1, and the third returns true with status left
        // as it was. Each call changes the counter, so it belongs once per failed attempt.
        retryCount++;
        if (retryCount >= sendParam.getRetryLimit()) {
            return true;
        }
        status = -1;
        return false;
    }

    public BleSendTask setCallback(OnBleSendDataCallback callback) {
        this.sendParam.setCallback(callback);
        return this;
    }

    public BleSendTask setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "BleSendTask{" +
                "sendParam=" + sendParam +
                ", retryCount=" + retryCount +
                ", status=" + status +
                '}';
    }
}
