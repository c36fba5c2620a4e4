/*
 * Process-wide singleton that holds an on/off flag and builds a fixed BindDeviceResultBean.
 * activate and clear only flip the flag, and device and deviceList never read it, so checking
 * isActive is left to the caller.
 */
package com.jalralor.JalralorSmart.utils;

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GuideMockDeviceStore {

    public static final GuideMockDeviceStore INSTANCE = new GuideMockDeviceStore();
    /**
     * volatile, so a flag set on one thread is seen by reads on other threads without locking.
     */
    private static volatile boolean active;

    private GuideMockDeviceStore() {
    }

    public final boolean isActive() {
        return active;
    }

    public final BindDeviceResultBean device() {
        // Builds a new bean on each call, so a caller that changes the returned object does not
        // affect later calls.
        return createDevice(-10001, "00:11:22:33:44:55");
    }

    private final BindDeviceResultBean createDevice(int oid, String macAddress) {
        BindDeviceResultBean device = new BindDeviceResultBean(oid);
        device.setSpu("C05A01A01");
        device.setMacAddress(macAddress);
        device.setBindTime("2099-01-01 00:00:00");
        device.setCurrentDevice(true);
        device.setOnline(true);
        device.setName("T6");
        return device;
    }

    public final List<BindDeviceResultBean> deviceList() {
        return CollectionsKt.listOf(device());
    }

    public final void activate() {
        active = true;
    }

    public final void clear() {
        active = false;
    }
}
