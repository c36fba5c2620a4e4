/*
 * Decodes OTA state as up to three single-byte values: forced-upgrade flag, request-OTA flag and
 * expand mode, read in that order.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * OTA的状态
 */
public class OTAState {
    private int mandatoryUpgradeFlag; //强制升级标志 1-是 0-否
    private int requestOtaFlag; //请求OTA标志
    private int expandMode; //扩展模式 0-正常模式 1-扩展模式

    public int getExpandMode() {
        return expandMode;
    }

    public int getMandatoryUpgradeFlag() {
        return this.mandatoryUpgradeFlag;
    }

    public int parse(byte[] data) {
        // Only the first byte is required; null or empty input returns 0 with no field changed,
        // otherwise parse returns 1 to 3.
        if (data == null || data.length < 1) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        this.mandatoryUpgradeFlag = CHexConver.byteToInt(byteBuffer.get());
        // A missing second or third byte leaves requestOtaFlag or expandMode at its previous
        // value, 0 on a new object.
        if (byteBuffer.hasRemaining()) {
            this.requestOtaFlag = CHexConver.byteToInt(byteBuffer.get());
        }
        if (byteBuffer.hasRemaining()) {
            this.expandMode = CHexConver.byteToInt(byteBuffer.get());
        }
        return byteBuffer.position();
    }

    @Override
    public String toString() {
        return "OTAState{" +
                "mandatoryUpgradeFlag=" + mandatoryUpgradeFlag +
                ", requestOtaFlag=" + requestOtaFlag +
                ", expandMode=" + expandMode +
                '}';
    }
}
