/*
 * Holds one entry for a multi-type list. The item type is fixed at construction and picks the row
 * kind through getItemType. The bound-device record, the Bluetooth device and the other-device
 * flag are set afterwards through setters. Equality, hashing and the string form use only the item
 * type.
 */
package com.jalralor.music.entity;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;

public final class DeviceBean implements MultiItemEntity {

    /**
     * The multi-item list adapter reads this through getItemType to pick a row layout.
     */
    private final int itemType;

    public DeviceBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    private BindDeviceResultBean item;
    public final BindDeviceResultBean getItem() {
        return item;
    }
    public final void setItem(BindDeviceResultBean item) {
        this.item = item;
    }

    private BluetoothDevice socketDevice;
    public final BluetoothDevice getSocketDevice() {
        return socketDevice;
    }
    public final void setSocketDevice(BluetoothDevice socketDevice) {
        this.socketDevice = socketDevice;
    }


    private boolean isOtherDevice;
    public final void setOtherDevice(boolean isOtherDevice) {
        this.isOtherDevice = isOtherDevice;
    }


    @Override
    public boolean equals(Object other) {
        // Two beans with the same item type compare equal even when their item, device or flag
        // differ, so a hash set of beans keeps at most one per type.
        if (this == other) return true;
        if (!(other instanceof DeviceBean)) return false;

        DeviceBean deviceBean = (DeviceBean) other;
        return this.itemType == deviceBean.itemType;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(itemType);
    }

    @Override
    public String toString() {
        return "DeviceBean(itemType=" + this.itemType + ')';
    }
}
