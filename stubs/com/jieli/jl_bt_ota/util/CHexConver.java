// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: byte and hex helpers.
package com.jieli.jl_bt_ota.util;

import android.bluetooth.BluetoothAdapter;

public class CHexConver {
    /**
     * Upper-case hex, two digits a byte, no separators; null gives "".
     */
    public static String byte2HexStr(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static boolean checkBitValue(byte value, int bit) {
        return ((value >> bit) & 0x01) == 1;
    }

    /**
     * Six address bytes, most significant first, as "AA:BB:CC:DD:EE:FF".
     */
    public static String hexDataCovetToAddress(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(':');
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    public static boolean checkBluetoothAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }
}
