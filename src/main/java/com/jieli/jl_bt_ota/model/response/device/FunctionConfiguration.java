/*
 * Decodes a device's function configuration: a 4-byte big-endian function mask, a current-function
 * byte, and an optional state byte whose low five bits set the offline-preview, USB, SD0, SD1 and
 * hidden net radio flags. parse returns the bytes consumed (5 or 6), or 0 on null or short input
 * with no field changed.
 */
package com.jieli.jl_bt_ota.model.response.device;

import com.jieli.jl_bt_ota.util.CHexConver;

import java.nio.ByteBuffer;

/**
 * 功能配置信息
 */
public class FunctionConfiguration {
    private int functionMask; //设备支持的功能掩码
    private int curFunction; //当前的功能
    private boolean supportOfflineShow; //是否支持离线预览
    /**
     * The storage flags start as true, so a device that sends no state byte is treated as
     * supporting USB and both SD slots.
     */
    private boolean supportUsb = true;
    private boolean supportSd0 = true;
    private boolean supportSd1 = true;
    private boolean hideNetRadio; //自定义app支持隐藏网络电台

    public FunctionConfiguration() {
    }

    public int parse(byte[] data) {
        if (data == null || data.length < 5) return 0;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // getInt reads bytes 0 to 3 big-endian, so 00 00 01 02 gives a mask of 258; the fifth byte
        // is the current function.
        setFunctionMask(buffer.getInt()).setCurFunction(CHexConver.byteToInt(buffer.get()));
        // Without a sixth byte all five flags keep their prior values and parse returns 5.
        if (buffer.hasRemaining()) {
            byte state = buffer.get();
            // checkBitValue is applied with indices 0 to 4 to the same byte; bits 5 to 7 are not
            // read.
            setSupportOfflineShow(CHexConver.checkBitValue(state, 0))
                    .setSupportUsb(CHexConver.checkBitValue(state, 1))
                    .setSupportSd0(CHexConver.checkBitValue(state, 2))
                    .setSupportSd1(CHexConver.checkBitValue(state, 3))
                    .setHideNetRadio(CHexConver.checkBitValue(state, 4));
        }
        return buffer.position();
    }

    public FunctionConfiguration setCurFunction(int curFunction) {
        this.curFunction = curFunction;
        return this;
    }

    public FunctionConfiguration setFunctionMask(int functionMask) {
        this.functionMask = functionMask;
        return this;
    }

    public FunctionConfiguration setHideNetRadio(boolean hideNetRadio) {
        this.hideNetRadio = hideNetRadio;
        return this;
    }

    public FunctionConfiguration setSupportOfflineShow(boolean supportOfflineShow) {
        this.supportOfflineShow = supportOfflineShow;
        return this;
    }

    public FunctionConfiguration setSupportSd0(boolean supportSd0) {
        this.supportSd0 = supportSd0;
        return this;
    }

    public FunctionConfiguration setSupportSd1(boolean supportSd1) {
        this.supportSd1 = supportSd1;
        return this;
    }

    public FunctionConfiguration setSupportUsb(boolean supportUsb) {
        this.supportUsb = supportUsb;
        return this;
    }

    @Override
    public String toString() {
        return "FunctionConfiguration{" +
                "functionMask=" + functionMask +
                ", curFunction=" + curFunction +
                ", supportOfflineShow=" + supportOfflineShow +
                ", supportUsb=" + supportUsb +
                ", supportSd0=" + supportSd0 +
                ", supportSd1=" + supportSd1 +
                ", hideNetRadio=" + hideNetRadio +
                '}';
    }
}
