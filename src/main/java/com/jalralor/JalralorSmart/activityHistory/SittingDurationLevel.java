/*
 * Four ordered levels of sitting duration, LOW through FULLY, which SittingDurationLevelResolver
 * picks from an integer count.
 */
package com.jalralor.JalralorSmart.activityHistory;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SittingDurationLevel {
    LOW,
    MEDIUM,
    HIGH,
    FULLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
