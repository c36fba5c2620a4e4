/*
 * Mutable holder for a D07 device's current settings, with plain getters and setters that accept
 * any value. language, reminderDuration, unit, height and mode start at -1 until their setter
 * runs. modeSetHeight starts at 0 and the two booleans start at false.
 */
package com.jalralor.JalralorSmart.ble;

/**
 * D07设备当前使用中的状态
 */
public final class D07DeviceState {
    private boolean childLock;
    private int language = -1;
    private boolean reminderEnabled;
    private int reminderDuration = -1;
    private int unit = -1;
    private int height = -1;
    private int mode = -1;
    /**
     * Unlike the other int fields, its initial 0 cannot be told apart from a stored zero.
     */
    private int modeSetHeight;

    public final boolean getChildLock() {
        return this.childLock;
    }

    public final void setChildLock(boolean childLock) {
        this.childLock = childLock;
    }

    public final int getLanguage() {
        return this.language;
    }

    public final void setLanguage(int language) {
        this.language = language;
    }

    public final boolean getReminderEnabled() {
        return this.reminderEnabled;
    }

    public final void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public final int getReminderDuration() {
        return this.reminderDuration;
    }

    public final void setReminderDuration(int reminderDuration) {
        this.reminderDuration = reminderDuration;
    }

    public final int getUnit() {
        return this.unit;
    }

    public final void setUnit(int unit) {
        this.unit = unit;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getModeSetHeight() {
        return this.modeSetHeight;
    }

    public final void setModeSetHeight(int modeSetHeight) {
        this.modeSetHeight = modeSetHeight;
    }
}
