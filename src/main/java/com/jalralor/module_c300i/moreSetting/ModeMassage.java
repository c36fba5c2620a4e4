/*
 * Carries a massage setting: an on flag, a level, a mode and a time, with equality, hashing and a
 * string form built from all four. There are no setters, so the values stay as constructed.
 */
package com.jalralor.module_c300i.moreSetting;

public final class ModeMassage {

    private boolean enable;
    private int massageLevel;
    private int massageMode;
    private int massageTime;

    public ModeMassage(boolean enable, int massageLevel, int massageMode, int massageTime) {
        this.enable = enable;
        this.massageLevel = massageLevel;
        this.massageMode = massageMode;
        this.massageTime = massageTime;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    public final int getMassageLevel() {
        return this.massageLevel;
    }

    public final int getMassageMode() {
        return this.massageMode;
    }

    public final int getMassageTime() {
        return this.massageTime;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual;
        // All four fields must match; null or any other class gives false.
        if (this == other || other instanceof ModeMassage && this.enable == ((ModeMassage) other).enable &&
                this.massageLevel == ((ModeMassage) other).massageLevel && this.massageMode == ((ModeMassage) other).massageMode &&
                this.massageTime == ((ModeMassage) other).massageTime) {
            isEqual = true;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1237 for false, so ModeMassage(false, 1, 2, 10) hashes to
        // ((1237*31+1)*31+2)*31+10 = 36852500.
        return ((Boolean.hashCode(this.enable) * 31 + Integer.hashCode(this.massageLevel)) * 31
                + Integer.hashCode(this.massageMode)) * 31 + Integer.hashCode(this.massageTime);
    }

    @Override
    public String toString() {
        return "ModeMassage(enable=" + this.enable + ", massageLevel=" +
                this.massageLevel + ", massageMode=" + this.massageMode + ", massageTime=" + this.massageTime + ")";
    }
}
