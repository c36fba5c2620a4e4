/*
 * Immutable settings record of five values: a minute count, an enabled flag, a start and an end
 * hour, and a noon-break flag. Objects are built once through the constructor, read through
 * getters, and compared by value, so two instances with equal fields are equal and share a hash
 * code.
 */
package com.jalralor.t6;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class T6SedentarySettings {
    private final int minute;
    private final boolean enabled;
    private final int startHour;
    private final int endHour;
    private final boolean noonBreakEnabled;

    public final int getMinute() {
        return this.minute;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final int getStartHour() {
        return this.startHour;
    }

    public final int getEndHour() {
        return this.endHour;
    }

    public final boolean getNoonBreakEnabled() {
        return this.noonBreakEnabled;
    }

    /**
     * Values are stored exactly as passed; the constructor checks no range, so the hours and
     * minute may be any int.
     */
    public T6SedentarySettings(int minute, boolean enabled, int startHour, int endHour, boolean noonBreakEnabled) {
        this.minute = minute;
        this.enabled = enabled;
        this.startHour = startHour;
        this.endHour = endHour;
        this.noonBreakEnabled = noonBreakEnabled;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof T6SedentarySettings)) {
            return false;
        } else {
            T6SedentarySettings settings = (T6SedentarySettings)o;
            if (this.minute != settings.minute) {
                return false;
            } else if (this.enabled != settings.enabled) {
                return false;
            } else if (this.startHour != settings.startHour) {
                return false;
            } else if (this.endHour != settings.endHour) {
                return false;
            } else {
                return this.noonBreakEnabled == settings.noonBreakEnabled;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields as result*31+next; e.g. minute 30, enabled true (1231), hours 9 to 18,
        // noon break false (1237) gives 64388795.
        int result = Integer.hashCode(this.minute);
        return (((result * 31 + Boolean.hashCode(this.enabled)) * 31 + Integer.hashCode(this.startHour)) * 31 + Integer.hashCode(this.endHour)) * 31 + Boolean.hashCode(this.noonBreakEnabled);
    }

    @NotNull
    @Override
    public String toString() {
        return "T6SedentarySettings(minute=" + this.minute + ", enabled=" + this.enabled + ", startHour=" + this.startHour + ", endHour=" + this.endHour + ", noonBreakEnabled=" + this.noonBreakEnabled + ")";
    }
}
