/*
 * Maps each T5 value type to an integer code, each fitting one byte, read through getValue().
 */
package com.example.sihookuiklydemo.t5.ble;

public enum T5DataType {
    BOOL(0x01),
    STRING(0x03),
    UINT8(0x80),
    INT8(0x81),
    UINT16(0x82),
    INT16(0x83),
    UINT32(0x84),
    INT32(0x85);

    T5DataType(int value) {
        this.value = value;
    }

    private final int value;

    public final int getValue() {
        return value;
    }
}
