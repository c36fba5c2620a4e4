/*
 * Carries a light setting: an on flag, a mode, a brightness and a colour, compared and hashed on
 * these four values. The on flag is the only field with a setter, so it is the only one that can
 * change after construction.
 */
package com.jalralor.module_c300i.moreSetting;

public final class ModeLight {

    private boolean enable;
    private int lightMode;
    private int lightBrightess;
    private int lightColor;

    private int[] lightColorArray;

    public ModeLight(boolean enable, int lightMode, int lightBrightess, int lightColor) {
        this.enable = enable;
        this.lightMode = lightMode;
        this.lightBrightess = lightBrightess;
        this.lightColor = lightColor;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    /**
     * enable feeds equals and hashCode, so changing it on an instance already stored in a HashSet
     * or used as a HashMap key leaves it in the wrong bucket.
     */
    public final void setEnable(boolean value) {
        this.enable = value;
    }

    public final int getLightMode() {
        return this.lightMode;
    }

    public final int getLightBrightess() {
        return this.lightBrightess;
    }

    public final int[] getLightColorArray() {
        return this.lightColorArray;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual;
        // Two lights are equal only when the flag, mode, brightness and colour all match.
        if (this == other || other instanceof ModeLight && this.enable == ((ModeLight) other).enable &&
                this.lightMode == ((ModeLight) other).lightMode && this.lightBrightess == ((ModeLight) other).lightBrightess &&
                this.lightColor == ((ModeLight) other).lightColor) {
            isEqual = true;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // For ModeLight(true, 1, 50, 0): ((1231*31+1)*31+50)*31+0 = 36675232.
        return ((Boolean.hashCode(this.enable) * 31 + Integer.hashCode(this.lightMode)) * 31
                + Integer.hashCode(this.lightBrightess)) * 31 + Integer.hashCode(this.lightColor);
    }

    @Override
    public String toString() {
        return "ModeLight(enable=" + this.enable + ", lightMode=" +
                this.lightMode + ", lightBrightess=" + this.lightBrightess + ", lightColor=" + this.lightColor + ")";
    }
}
