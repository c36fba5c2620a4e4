// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: general helpers.
package com.jieli.jl_bt_ota.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class CommonUtil {
    public static String formatString(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    public static String formatInt(int value) {
        return String.format(Locale.ENGLISH, "0x%02X", value);
    }

    public static boolean checkHasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }
}
