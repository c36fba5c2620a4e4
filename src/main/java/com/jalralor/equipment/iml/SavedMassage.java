/*
 * Immutable value holding a massage enable flag, level, mode and time. equals and hashCode both
 * cover all four fields, so equal instances always hash alike.
 */
package com.jalralor.equipment.iml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SavedMassage {
    private final boolean enable;
    private final int massageLevel;
    /**
     * The mode is kept as a bare int, and nothing in this class limits its range.
     */
    private final int massageMode;
    private final int massageTime;

    /**
     * Stores the arguments unchanged; negative or zero values are accepted as given.
     */
    public SavedMassage(boolean enable, int massageLevel, int massageMode, int massageTime) {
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

    /**
     * Checks enable, level, mode and then time, returning false at the first difference. Null and
     * any other type are unequal.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SavedMassage)) {
            return false;
        } else {
            SavedMassage massage = (SavedMassage)other;
            if (this.enable != massage.enable) {
                return false;
            } else if (this.massageLevel != massage.massageLevel) {
                return false;
            } else if (this.massageMode != massage.massageMode) {
                return false;
            } else {
                return this.massageTime == massage.massageTime;
            }
        }
    }

    /**
     * Folds the four fields with multiplier 31. For example, enable=false, level 1, mode 2 and
     * time 10 give ((1237*31+1)*31+2)*31+10 = 36852500. Int overflow wraps silently.
     */
    public int hashCode() {
        return ((Boolean.hashCode(enable) * 31 + Integer.hashCode(this.massageLevel)) * 31 + Integer.hashCode(this.massageMode)) * 31 + Integer.hashCode(this.massageTime);
    }

    @NotNull
    public String toString() {
        return "SavedMassage(enable=" + this.enable + ", massageLevel=" + this.massageLevel + ", massageMode=" + this.massageMode + ", massageTime=" + this.massageTime + ")";
    }
}
