/*
 * Stateless singleton that maps an integer duration onto a SittingDurationLevel by comparing it
 * with three ascending thresholds.
 */
package com.jalralor.JalralorSmart.activityHistory;

public final class SittingDurationLevelResolver {
    public static final SittingDurationLevelResolver INSTANCE = new SittingDurationLevelResolver();

    private SittingDurationLevelResolver() {
    }

    public final SittingDurationLevel resolve(int i) {
        // Example: 20000 is not below 14400 but is below 21600, so it gives MEDIUM. Negative
        // values give LOW, and 28800 or more gives FULLY.
        return i < 14400 ? SittingDurationLevel.LOW : i < 21600 ? SittingDurationLevel.MEDIUM : i < 28800 ? SittingDurationLevel.HIGH : SittingDurationLevel.FULLY;
    }
}
