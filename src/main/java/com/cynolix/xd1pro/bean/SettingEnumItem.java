/*
 * Enumerates five device-setting actions; $ENTRIES wraps values() as a Kotlin EnumEntries list.
 */
package com.cynolix.xd1pro.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingEnumItem {
    DEVICE_INFO, DEVICE_NAME, DEVICE_OTA, DEVICE_REST, DEVICE_UNBIND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
