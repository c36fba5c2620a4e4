/*
 * Decodes classic Bluetooth details from a response payload laid out as a 6-byte address, then one
 * profile byte and one status byte.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * 设备经典蓝牙信息
 */
public class ClassicBtInfo {
    private String edrAddr; //经典蓝牙的地址
    private int edrProfile = 0; //协议
    private int edrStatus = 0; //经典蓝牙状态

    public ClassicBtInfo() {
    }

    public String getEdrAddr() {
        return this.edrAddr;
    }

    public int parse(byte[] data) {
        // Null or fewer than 8 bytes leaves every field unchanged and returns 0; on success parse
        // consumes and returns exactly 8, ignoring any trailing bytes.
        if (data == null || data.length < 8) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byte[] edrAddrArray = new byte[6];
        byteBuffer.get(edrAddrArray);
        // The setters return this, so the chain applies address, profile and status in buffer
        // order.
        setEdrAddr(CHexConver.hexDataCovetToAddress(edrAddrArray))
                .setEdrProfile(CHexConver.byteToInt(byteBuffer.get()))
                .setEdrStatus(CHexConver.byteToInt(byteBuffer.get()));
        return byteBuffer.position();
    }

    public ClassicBtInfo setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
        return this;
    }

    public ClassicBtInfo setEdrProfile(int edrProfile) {
        this.edrProfile = edrProfile;
        return this;
    }

    public ClassicBtInfo setEdrStatus(int edrStatus) {
        this.edrStatus = edrStatus;
        return this;
    }

    @Override
    public String toString() {
        return "ClassicBtInfo{" +
                "edrAddr='" + edrAddr + '\'' +
                ", edrProfile=" + edrProfile +
                ", edrStatus=" + edrStatus +
                '}';
    }
}
