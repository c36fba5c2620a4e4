/*
 * Gives each T5 feature an integer ID read through getValue(); the IDs do not follow declaration
 * order, so use getValue() rather than ordinal().
 */
package com.example.sihookuiklydemo.t5.ble;

public enum T5SIID {
    DEVICE_INFO(0x12),
    SCHUMANN_WAVE(0x04),
    MASSAGE(0x08),
    AMBIENT_LIGHT(0x09),
    AIRBAG(0x0A),
    HEATING(0x10),
    SEDENTARY_REMINDER(0x11);

    T5SIID(int value) {
        this.value = value;
    }

    private final int value;

    public final int getValue() {
        return value;
    }
}
