/*
 * Carries a heating setting: an on flag, a level and a time. There are no setters, so an instance
 * keeps its values after construction and can serve as a key in a map or set.
 */
package com.jalralor.module_c300i.moreSetting;

public final class ModeHeating {

    private boolean enable;
    private int heatingLevel;
    private int heatingTime;

    public ModeHeating(boolean enable, int heatingLevel, int heatingTime) {
        this.enable = enable;
        this.heatingLevel = heatingLevel;
        this.heatingTime = heatingTime;
    }

    public final boolean getEnable() {
        return this.enable;
    }

    public final int getHeatingLevel() {
        return this.heatingLevel;
    }

    public final int getHeatingTime() {
        return this.heatingTime;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual;
        // All three fields must match; an object of any other class, including null, is unequal.
        if (this == other || other instanceof ModeHeating && this.enable == ((ModeHeating) other).enable && this.heatingLevel == ((ModeHeating) other).heatingLevel && this.heatingTime == ((ModeHeating) other).heatingTime) {
            isEqual = true;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true, so ModeHeating(true, 2, 30) hashes to
        // (1231*31+2)*31+30 = 1183083.
        return (Boolean.hashCode(this.enable) * 31 + Integer.hashCode(this.heatingLevel)) * 31 + Integer.hashCode(this.heatingTime);
    }

    @Override
    public String toString() {
        return "ModeHeating(enable=" + this.enable + ", heatingLevel=" + this.heatingLevel + ", heatingTime=" + this.heatingTime + ")";
    }
}
