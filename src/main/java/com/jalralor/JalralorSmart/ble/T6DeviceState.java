/*
 * Holds the mutable settings of a T6 device: shoulder and waist levels and times, count times, the
 * sedentary reminder, voice wakeup, breathing light and fan level. Each field has one getter and
 * one setter that read or store it directly, with no validation or side effects. Int fields start
 * at 0 and booleans at false, except the sedentary reminder interval and type, which start at -1.
 */
package com.jalralor.JalralorSmart.ble;

public final class T6DeviceState {
    /**
     * Like every int setter here, setShoulderLevel accepts any value, including negative ones, so
     * range checks belong to the callers.
     */
    private int shoulderLevel;
    private int waistLevel;
    private int shoulderTime;
    private int waistTime;
    /**
     * Kept separately from waistTime; no method here derives either value from the other.
     */
    private int waistCountTime;
    private int shoulderCountTime;
    private boolean sedentaryReminderEnabled;
    /**
     * Starts at -1 instead of 0, so a fresh instance reports -1 until setSedentaryReminderInterval
     * is called.
     */
    private int sedentaryReminderInterval = -1;
    /**
     * Starts at -1 like the interval field; it is independent of sedentaryReminderEnabled, and
     * neither setter changes the other field.
     */
    private int sedentaryReminderType = -1;
    private boolean voiceWakeupEnabled;
    private boolean breathingLightEnabled;
    /**
     * Defaults to 0; setFanLevel stores any int unchanged.
     */
    private int fanLevel;

    public final int getShoulderLevel() {
        return this.shoulderLevel;
    }

    public final void setShoulderLevel(int shoulderLevel) {
        this.shoulderLevel = shoulderLevel;
    }

    public final int getWaistLevel() {
        return this.waistLevel;
    }

    public final void setWaistLevel(int waistLevel) {
        this.waistLevel = waistLevel;
    }

    public final int getShoulderTime() {
        return this.shoulderTime;
    }

    public final void setShoulderTime(int shoulderTime) {
        this.shoulderTime = shoulderTime;
    }

    public final int getWaistTime() {
        return this.waistTime;
    }

    public final void setWaistTime(int waistTime) {
        this.waistTime = waistTime;
    }

    public final int getWaistCountTime() {
        return this.waistCountTime;
    }

    public final void setWaistCountTime(int waistCountTime) {
        this.waistCountTime = waistCountTime;
    }

    public final int getShoulderCountTime() {
        return this.shoulderCountTime;
    }

    public final void setShoulderCountTime(int shoulderCountTime) {
        this.shoulderCountTime = shoulderCountTime;
    }

    public final boolean getSedentaryReminderEnabled() {
        return this.sedentaryReminderEnabled;
    }

    public final void setSedentaryReminderEnabled(boolean sedentaryReminderEnabled) {
        this.sedentaryReminderEnabled = sedentaryReminderEnabled;
    }

    public final int getSedentaryReminderInterval() {
        return this.sedentaryReminderInterval;
    }

    /**
     * Storing -1 here makes the state look the same as a fresh instance.
     */
    public final void setSedentaryReminderInterval(int sedentaryReminderInterval) {
        this.sedentaryReminderInterval = sedentaryReminderInterval;
    }

    public final int getSedentaryReminderType() {
        return this.sedentaryReminderType;
    }

    /**
     * Stores the value as given; nothing here restricts which types are valid.
     */
    public final void setSedentaryReminderType(int sedentaryReminderType) {
        this.sedentaryReminderType = sedentaryReminderType;
    }

    public final boolean getVoiceWakeupEnabled() {
        return this.voiceWakeupEnabled;
    }

    public final void setVoiceWakeupEnabled(boolean voiceWakeupEnabled) {
        this.voiceWakeupEnabled = voiceWakeupEnabled;
    }

    public final boolean getBreathingLightEnabled() {
        return this.breathingLightEnabled;
    }

    public final void setBreathingLightEnabled(boolean breathingLightEnabled) {
        this.breathingLightEnabled = breathingLightEnabled;
    }

    public final int getFanLevel() {
        return this.fanLevel;
    }

    public final void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }
}
