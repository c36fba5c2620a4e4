/*
 * Names five modes in a fixed order, so ordinals run from 0 for WAIST_SUPPORT to 4 for DIY.
 */
package com.jalralor.module_c300i;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum C300ModeValue {

    WAIST_SUPPORT,
    SIESTA,
    VITALITY,
    RELAXING,
    DIY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private C300ModeValue() {
    }

}
