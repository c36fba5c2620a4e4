/*
 * Decodes a device's BLE details from a response payload: a BLE-only flag byte, a 6-byte address
 * and an optional flag byte, read in that order from a big-endian ByteBuffer. parse returns how
 * many bytes it consumed, or 0 without touching any field when the input is null or shorter than 7
 * bytes.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * 设备BLE信息
 */
public class BleInfo {
    private boolean bleOnly; //是否BLE only 的设备
    private String bleAddr; //BLE的地址
    private boolean isBLEToSppWay; //BLE的地址与经典蓝牙的地址是否加一方式获取

    public BleInfo() {
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public int parse(byte[] data) {
        if (data == null || data.length < 7) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        setBleOnly(CHexConver.byteToInt(byteBuffer.get()) == 1);
        byte[] bleAddrArray = new byte[6];
        byteBuffer.get(bleAddrArray);
        setBleAddr(CHexConver.hexDataCovetToAddress(bleAddrArray));
        // The eighth byte is optional; with exactly 7 bytes isBLEToSppWay keeps its previous value
        // and parse returns 7 instead of 8.
        if (byteBuffer.hasRemaining()) {
            setBLEToSppWay(CHexConver.checkBitValue(byteBuffer.get(), 0));
        }
        return byteBuffer.position();
    }

    public BleInfo setBLEToSppWay(boolean BLEToSppWay) {
        isBLEToSppWay = BLEToSppWay;
        return this;
    }

    public BleInfo setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
        return this;
    }

    public BleInfo setBleOnly(boolean bleOnly) {
        this.bleOnly = bleOnly;
        return this;
    }

    @Override
    public String toString() {
        return "BleInfo{" +
                "bleOnly=" + bleOnly +
                ", bleAddr='" + bleAddr + '\'' +
                ", isBLEToSppWay=" + isBLEToSppWay +
                '}';
    }
}
