/*
 * Decodes a one-byte protocol version: the high nibble is the major and the low nibble the minor
 * part of versionName.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.CommonUtil;

/**
 * 设备的协议版本
 */
public class ProtocolVersion {
    private int versionCode; //协议版本号 16进制
    private String versionName; //用户显示名称

    public int parse(byte[] data) {
        if (data == null || data.length < 1) return 0;
        // Masking with 0x0F undoes the sign extension of >>, so 0xA3 gives versionH 10, versionL 3
        // and the name "10.3".
        int versionH = (data[0] >> 4) & 0x0F;
        int versionL = data[0] & 0x0F;
        this.versionCode = CHexConver.byteToInt(data[0]);
        this.versionName = CommonUtil.formatString("%d.%d", versionH, versionL);
        return 1;//只读取1个字节
    }

    @Override
    public String toString() {
        return "ProtocolVersion{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
