/*
 * Immutable pair of an icon value and a device type, both plain ints that are set once in the
 * constructor and only read afterwards.
 */
package com.jalralor.JalralorSmart.entiy;

public final class AddDeviceItemEntity {
    private final int icon;
    private final int deviceType;

    public AddDeviceItemEntity(int icon, int deviceType) {
        this.icon = icon;
        this.deviceType = deviceType;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final int getIcon() {
        return this.icon;
    }
}
