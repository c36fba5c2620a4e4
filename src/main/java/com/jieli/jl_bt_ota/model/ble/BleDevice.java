package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * 连接的蓝牙基类
 */
public abstract class BleDevice {
    /**
     * 获取设备信息
     *
     * @return  BluetoothDevice
     */
    public abstract BluetoothDevice getDevice();

    /**
     * 获取连接的通道
     * @return 通道标识符
     */
    public abstract int getConnection();

    /**
     * 获取连接句柄BluetoothGatt
     * @return BluetoothGatt
     */
    public abstract BluetoothGatt getBluetoothGatt();

    /**
     * 获取连接参数
     * @return ConnectParam
     */
    public abstract BleConnectParam getConnectParam();

    /**
     * 判断蓝牙端是否已连接
     * @return true:已连接 false:未连接
     */
    public abstract boolean isConnected();

    /**
     * 判断当前设备是否处于正在连接蓝牙状态
     * @return true:处于正在连接
     */
    public abstract boolean isUsing();

    /**
     * 判断当前设备是否超过重试次数
     * @return true：超过 false：没有超过
     */
    public abstract boolean isOverRetryLimit();

    /**
     * 设置连接通道
     * @param connection 连接通道
     * @return BleDevice
     */
    public abstract BleDevice setConnection(int connection);

    /**
     * 设置当前连接通道的 BluetoothGatt 连接句柄
     * @param gatt  BluetoothGatt 连接句柄
     * @return BleDevice
     */
    public abstract BleDevice setBluetoothGatt(BluetoothGatt gatt);

    /**
     * 设置当前蓝牙设置的正在连接的状态
     * @param using 是否正在连接
     * @return BleDevice
     */
    public abstract BleDevice setUsing(boolean using);

    /**
     * 设置通讯 MTU 大小
     * @param mtu   mtu 数值
     * @return BleDevice
     */
    public abstract BleDevice setBleMtu(int mtu);
}
