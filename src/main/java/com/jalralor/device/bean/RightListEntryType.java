/*
 * Three constants, HEADER, DEVICE and SPACER, with their values() cached as Kotlin EnumEntries in
 * $ENTRIES.
 */
package com.jalralor.device.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RightListEntryType {
    HEADER,
    DEVICE,
    SPACER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
