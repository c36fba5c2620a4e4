/*
 * Three area constants, with $ENTRIES caching them in declaration order as EnumEntries.
 */
package com.jalralor.t6;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum T6MassageArea {
 ALL,
 WAIST,
 SHOULDER;

 private static final EnumEntries<T6MassageArea> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
