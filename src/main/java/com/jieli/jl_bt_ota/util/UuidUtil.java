/*
 * Shortens a UUID whose last four groups equal the fixed base string to a 0x-prefixed, four-digit,
 * uppercase hex string. A null UUID gives an empty string, and any other UUID gives its full
 * string form.
 */
package com.jieli.jl_bt_ota.util;

import java.util.Locale;
import java.util.UUID;

public abstract class UuidUtil {

    private static String formatEnglish(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    /**
     * 只有标准的 128位UUID 才支持转换
     * 例如： 0000AA11-0000-1000-8000-00805F9B34FB 才能转换 为 0xAA11
     */
    public static String read16BitUUID(UUID uuid) {
        String result = "";
        if (uuid == null) {
            return result;
        }
        String standard = "0000-1000-8000-00805F9B34FB";
        String str = uuid.toString();
        String split = "-";
        String[] strArr = str.split(split, 2);
        if (strArr.length != 2) {
            return uuid.toString();
        }
        if (!strArr[1].equalsIgnoreCase(standard)) {
            return uuid.toString();
        }
        if (strArr[0].length() != 8) {
            return uuid.toString();
        }
        // Keeps the last four of the eight first-group digits, so
        // 0000180d-0000-1000-8000-00805f9b34fb gives 0x180D.
        return formatEnglish("0x%s", strArr[0].substring(4).toUpperCase(Locale.getDefault()));
    }
}
