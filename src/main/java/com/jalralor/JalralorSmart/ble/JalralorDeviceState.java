/*
 * Groups one CommonDeviceState, one T6DeviceState and one D07DeviceState, each created with this
 * object; because the fields are final, every getter call returns that same shared instance.
 */
package com.jalralor.JalralorSmart.ble;

public final class JalralorDeviceState {

    private final CommonDeviceState common = new CommonDeviceState();
    private final T6DeviceState t6 = new T6DeviceState();
    private final D07DeviceState d07 = new D07DeviceState();

    public final CommonDeviceState getCommon() {
        return common;
    }

    public final T6DeviceState getT6() {
        return t6;
    }

    public final D07DeviceState getD07() {
        return d07;
    }
}
