/*
 * Immutable value holding a heating enable flag, a level and a time, with equality and hashing
 * over all three fields.
 */
package com.jalralor.equipment.iml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SavedHeating {
    private final boolean enable;
    private final int heatingLevel;
    private final int heatingTime;

    /**
     * Stores the arguments unchanged; no range is checked, so negative or zero level and time are
     * kept as given.
     */
    public SavedHeating(boolean enable, int heatingLevel, int heatingTime) {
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

    /**
     * Compares fields in the order enable, level, time and returns false at the first mismatch.
     * Null and any other type are unequal.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SavedHeating)) {
            return false;
        } else {
            SavedHeating heating = (SavedHeating)other;
            if (this.enable != heating.enable) {
                return false;
            } else if (this.heatingLevel != heating.heatingLevel) {
                return false;
            } else {
                return this.heatingTime == heating.heatingTime;
            }
        }
    }

    /**
     * Folds the fields with multiplier 31. For example, enable=true, level 2 and time 30 give
     * (1231*31+2)*31+30 = 1183083. Int overflow wraps silently for larger inputs.
     */
    public int hashCode() {
        return (Boolean.hashCode(this.enable) * 31 + Integer.hashCode(this.heatingLevel)) * 31 + Integer.hashCode(this.heatingTime);
    }

    @NotNull
    public String toString() {
        return "SavedHeating(enable=" + this.enable + ", heatingLevel=" + this.heatingLevel + ", heatingTime=" + this.heatingTime + ")";
    }
}
