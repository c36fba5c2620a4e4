package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.polidea.rxandroidble2.RxBleConnection;

import java.util.ArrayList;

/**
 * 设置设备信息的一些功能
 *
 * */
public interface BleDataSendService extends IProvider {
    /**
     * 设备用户列表发生变化通知
     * */
    void updateUserListInfo();

    /**
     * 发送镇痛锤停止按摩指令
     */
    void stopMassage(String mac);
    /**
     * 发送镇痛锤开始按摩指令
     * */
    void startMassageMode(int massageId, String mac);
    /* 根据Mac地址获取设备连接的状态 */
    RxBleConnection.RxBleConnectionState getDeviceState(String macAddress);
    /* 根据Mac地址获取设备设置的桌面高度 */
    Integer getBleDeviceDeskSetHeight(String macAddress);
    /* 设置体重单位 */
    void setWeightUnit(String macAddress, int weightUnit);
    /* 设置温度单位 */
    void setTempUnit(String macAddress, int tempUnit);
    /* 为设备设置当前更改的语言 */
    void changeDeviceLanguage(String tag, String macAddress);
    /**
     * 设备连接
     * @param mac:macAddress
     * @param name:device name
     * */
    void connectDevice(String mac, String name);
    /**
     * 解绑设备并执行后续操作
     * @param from 是哪里发起的解绑操作
     * */
    void logOutUnbind(int from);
    /**
     * 将设备从设备列表中移除
     * */
    void unPairDevice(String macAddress);
    /**
     * 获取设备信息
     * */
    String getBleDeviceDataJson(String mac);
    /**
     * 一键解绑所有设备
     * */
    void clearAllDevice();

    /* 查询设备是否已连接 */
    boolean isDeviceConnected(String mac);
    /* 验证连接 */
    void verDevice();

    /* 向设备发送数据 */
    void sendDataToDevice(String address, byte[] bt);
    /* 向设备发送分包数据 */
    void sendLongDataToDevice(String address, ArrayList<byte[]> bt);
    /* 获取Socket的Mac地址 */
    void getSocketMacAddress(String address);

    /**
     * 判断设备是否可操作
     */
    boolean isCouldOp(String deviceMac);

}
