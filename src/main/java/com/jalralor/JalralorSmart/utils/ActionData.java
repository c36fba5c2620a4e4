package com.jalralor.JalralorSmart.utils;

/**
 * One event on RxBus or LiveDataBus: its action name, a text payload, and for device frames the
 * raw bytes and the device address.
 */
public class ActionData {
    private String action;
    private String data;
    private byte[] value = new byte[0];
    private String address;
    private int intValue;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public String toString() {
        return "ActionData{action='" + action + "', data='" + data + "', address='" + address + "', intValue=" + intValue + "}";
    }
}
