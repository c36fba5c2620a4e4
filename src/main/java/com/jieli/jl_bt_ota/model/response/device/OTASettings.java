/*
 * Decodes OTA settings where each field takes one byte and only the first is required:
 * double-backup flag, bootloader-needed flag, single-backup OTA mode, and a byte whose bit 0 gives
 * reuse-space support. parse reads as many of the four as the input holds and returns that count,
 * or 0 for null or empty input.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * OTA设置
 */
public class OTASettings {
    private boolean isSupportDoubleBackup; //是否支持双备份
    private boolean isNeedBootLoader; //单备份是否需要固件提供bootloader
    private int singleBackupOtaWay; //单备份时手机与设备的OTA方式
    private boolean isSupportReuseSpaceOTA; //是否支持设备复用OTA空间

    public int getSingleBackupOtaWay() {
        return singleBackupOtaWay;
    }

    public boolean isNeedBootLoader() {
        return this.isNeedBootLoader;
    }

    public boolean isSupportDoubleBackup() {
        return this.isSupportDoubleBackup;
    }

    public boolean isSupportReuseSpaceOTA() {
        return this.isSupportReuseSpaceOTA;
    }

    public int parse(byte[] data) {
        if (data == null || data.length < 1) return 0;
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // The raw signed byte is compared with 1, so only the value 1 sets the flag; 0, 2 or 0xFF
        // all give false.
        setSupportDoubleBackup(byteBuffer.get() == 1);
        // Each optional byte is guarded separately, so a 2-byte payload sets double backup and
        // bootloader while the OTA mode and reuse flag keep their previous values.
        if (byteBuffer.hasRemaining()) {
            setNeedBootLoader(byteBuffer.get() == 1);
        }
        if (byteBuffer.hasRemaining()) {
            setSingleBackupOtaWay(CHexConver.byteToInt(byteBuffer.get()));
        }
        if (byteBuffer.hasRemaining()) {
            setSupportReuseSpaceOTA(CHexConver.checkBitValue(byteBuffer.get(), 0));
        }
        return byteBuffer.position();
    }

    public void setNeedBootLoader(boolean isNeedBootLoader) {
        this.isNeedBootLoader = isNeedBootLoader;
    }

    public void setSingleBackupOtaWay(int singleBackupOtaWay) {
        this.singleBackupOtaWay = singleBackupOtaWay;
    }

    public void setSupportDoubleBackup(boolean isSupportDoubleBackup) {
        this.isSupportDoubleBackup = isSupportDoubleBackup;
    }

    public void setSupportReuseSpaceOTA(boolean isSupportReuseSpaceOTA) {
        this.isSupportReuseSpaceOTA = isSupportReuseSpaceOTA;
    }

    @Override
    public String toString() {
        return "OTASettings{" +
                "isSupportDoubleBackup=" + isSupportDoubleBackup +
                ", isNeedBootLoader=" + isNeedBootLoader +
                ", singleBackupOtaWay=" + singleBackupOtaWay +
                ", isSupportReuseSpaceOTA=" + isSupportReuseSpaceOTA +
                '}';
    }
}
