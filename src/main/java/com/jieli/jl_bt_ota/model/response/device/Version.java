/*
 * Decodes a 2-byte big-endian version into a numeric code and a dotted name of four 4-bit parts.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CommonUtil;

import java.nio.ByteBuffer;

/**
 * 版本信息
 */
public class Version {
    private String versionName;
    private int versionCode;

    public int parse(byte[] data) {
        if (data == null || data.length < 2) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        short version = byteBuffer.getShort();
        this.versionCode = version & 0xFFFF;
        int versionA = (version >> 12) & 0x000F;
        int versionB = (version >> 8) & 0x000F;
        int versionC = (version >> 4) & 0x000F;
        int versionD = version & 0x000F;
        this.versionName = CommonUtil.formatString("%d.%d.%d.%d", versionA, versionB, versionC, versionD);
        return byteBuffer.position();
    }

    @Override
    public String toString() {
        return "Version{" +
                "versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
