package com.jalralor.module_c300i.ble;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Codes 0x00-0x03 are plain formats; from 0x80 each integer width takes two codes, even unsigned
 * and odd signed.
 */
public enum C300DataType {

    DATA_FORMAT_NULL(0x00), // 空
    DATA_FORMAT_BOOL(0x01), // 布尔值
    DATA_FORMAT_FLOAT(0x02), // float 类型
    DATA_FORMAT_STRING(0x03), // 字符串类型
    DATA_FORMAT_UINT8(0x80), // 无符号 int8 类型
    DATA_FORMAT_INT8(0x81), // 有符号 int8 类型
    DATA_FORMAT_UINT16(0x82), // 无符号 int16 类型
    DATA_FORMAT_INT16(0x83), // 有符号 int16 类型
    DATA_FORMAT_UINT32(0x84), // 无符号 int32 类型
    DATA_FORMAT_INT32(0x85), // 有符号 int32 类型
    DATA_FORMAT_ULONGLONG(0x86), // 无符号 int64 类型
    DATA_FORMAT_LONGLONG(0x87), // 有符号 int64 类型
    DATA_FORMAT_ERRORCODE(0xFE), // 错误码类型
    DATA_FORMAT_UNDEFINED(0xFF); // 未定义
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Always one byte, 0x00 to 0xFF.
     */
    private final int dataType;

    private C300DataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns 0 to 255; a cast to byte turns 0x80 and above negative, e.g. 0xFE becomes -2.
     */
    public final int getDataType() {
        return dataType;
    }

}
