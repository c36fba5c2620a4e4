/*
 * Decodes system status from at least three bytes (battery level, current volume and maximum
 * volume), followed by an optional volume-sync byte read at bit 0 and an optional low-battery
 * warning byte. parse returns the bytes consumed, 3 to 5, or 0 for null or shorter input.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * 系统信息
 */
public class SystemInfo {
    private int quantity; //电池量
    private int volume; //当前音量
    private int maxVol; //最大音量
    private boolean supportVolumeSync = false; //是否支持音量同步, 默认为false(不支持)
    /**
     * Stays 30 when the payload has no fifth byte.
     */
    private int lowPowerLimit = 30; //低电量告警值

    public boolean isSupportVolumeSync() {
        return supportVolumeSync;
    }

    public int parse(byte[] data) {
        if (data == null || data.length < 3) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        this.quantity = CHexConver.byteToInt(byteBuffer.get());
        this.volume = CHexConver.byteToInt(byteBuffer.get());
        this.maxVol = CHexConver.byteToInt(byteBuffer.get());
        // Each optional byte is checked on its own, so a 4-byte payload sets volume sync and
        // leaves lowPowerLimit unchanged.
        if (byteBuffer.remaining() > 0) {
            this.supportVolumeSync = CHexConver.checkBitValue(byteBuffer.get(), 0);
        }
        if (byteBuffer.remaining() > 0) {
            this.lowPowerLimit = CHexConver.byteToInt(byteBuffer.get());
        }
        return byteBuffer.position();
    }

    public SystemInfo setSupportVolumeSync(boolean supportVolumeSync) {
        this.supportVolumeSync = supportVolumeSync;
        return this;
    }

    @Override
    public String toString() {
        return "SystemInfo{" +
                "quantity=" + quantity +
                ", volume=" + volume +
                ", maxVol=" + maxVol +
                ", supportVolumeSync=" + supportVolumeSync +
                ", lowPowerLimit=" + lowPowerLimit +
                '}';
    }
}
