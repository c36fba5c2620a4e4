/*
 * Holds D07 register address constants and parses replies to preset-height writes.
 * parseD07ModeSetHeight first checks that the frame is long enough. It then reads an address at
 * offset 10 with BleDataUtilsKt.getIntValue and accepts only the three preset-height addresses.
 * For those it returns the value read at offset 13, divided by ten.
 */
package com.jalralor.JalralorSmart.ble;

import com.jalralor.JalralorSmart.utils.BleDataUtilsKt;

public final class JalralorDeviceKt {
    // ===================================================================================
    // D07
    // ===================================================================================
    // 锁定
    private static final int D07_ADDRESS_LOCK_GET = 0xd402;

    // 语言
    private static final int D07_ADDRESS_LANGUAGE_GET = 0xd406;

    // 定时
    private static final int D07_ADDRESS_TIMER_ENABLE_GET = 0xd40a; // 定时开关
    private static final int D07_ADDRESS_TIMER_GET = 0xd40e; // 定时

    // 单位
    private static final int D07_ADDRESS_UNIT_GET = 0xd412; // 单位

    // 模式
    private static final int D07_ADDRESS_MODE_GET = 0xd42c;// 模式

    // 高度
    private static final int D07_ADDRESS_HEIGHT_GET = 0xd416;

    // 预设高度
    private static final int D07_MODE_HEIGHT_0_ADDRESS = 0xd426;
    private static final int D07_MODE_HEIGHT_1_ADDRESS = 0xd428;
    private static final int D07_MODE_HEIGHT_2_ADDRESS = 0xd42a;

    /**
     * 预设高度设置处理
     * @return 预设高度，地址不是预设高度地址或数据过短时为 null
     */
    static final Integer parseD07ModeSetHeight(byte[] data) {
        // 偏移10为地址，偏移13为高度值
        if (data.length <= 14) return null;
        // Frames of 14 bytes or fewer have already returned null by this point, so both reads
        // start inside a buffer of at least 15 bytes.
        int address = BleDataUtilsKt.getIntValue(data, 10);
        if (address != D07_MODE_HEIGHT_0_ADDRESS && address != D07_MODE_HEIGHT_1_ADDRESS && address != D07_MODE_HEIGHT_2_ADDRESS) return null;
        // Integer division truncates, so a raw value of 1234 gives 123.
        return BleDataUtilsKt.getIntValue(data, 13) / 10;
    }
}
