/*
 * Maps each service constant to an integer id read through getSiidValue; its first eleven ids
 * match C300ISIID, and it adds 0x0D and 0x0E.
 */
package com.jalralor.module_c300i.ble;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum C300SIID {

    SIID_DEVICE_INFO(0x01),

    SIID_Sedentary_Reminder(0x02),
    SIID_Vibration_Massage_Waist(0x03),
    SIID_Heating_Waist(0x04),
    SIID_Airbag_Waist(0x05),
    SIID_Ambient_Light(0x06),
    SIID_OTA(0x08),
    SIID_LINK(0x09),
    SIID_PAIR(0x0A),
    SIID_TRACK(0x0B),
    SIID_Putter_Massager(0x0C),
    SIID_Backrest_Ventilation(0x0D),
    SIID_Cushion_Ventilation(0x0E),


    ;
    /**
     * Built once at class load from values(), so entry order matches declaration order, not id
     * order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int siidValue;

    private C300SIID(int siidValue) {
        this.siidValue = siidValue;
    }

    public final int getSiidValue() {
        return siidValue;
    }

}
