/*
 * Checks whether a string is a mobile number in one of four regional formats, each a regex with an
 * optional country prefix. checkPhone accepts the string when any of the four matches.
 */
package com.jalralor.JalralorSmart.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class MobileUtil {

    /**
     * Optional 86 or +86, then 1, a digit from 3 to 9 and nine more digits: 13812345678 and
     * +8613812345678 match, while 12812345678 does not.
     */
    private static final Pattern CHINA_MAINLAND_REGEXP = Pattern.compile("^(?:\\+?86)?1[3-9]\\d{9}$");
    /**
     * Eight digits starting with 4 to 9. An eight-digit number starting with 6 passes both this
     * pattern and the Macau one, and checkPhone does not report which region matched.
     */
    private static final Pattern CHINA_HK_REGEXP = Pattern.compile("^(?:\\+?852)?[4-9]\\d{7}$");
    private static final Pattern CHINA_MACAU_REGEXP = Pattern.compile("^(?:\\+?853)?6\\d{7}$");
    /**
     * Either 9 after an optional 886 or +886, or a leading 09, followed by eight digits:
     * 0912345678 and +886912345678 both match.
     */
    private static final Pattern CHINA_TW_REGEXP = Pattern.compile("^(?:(?:\\+?886)?9|09)\\d{8}$");

    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return checkChinaMainland(phone) || checkChinaHK(phone) || checkChinaMACAU(phone) || checkChinaTW(phone);
    }

    public static boolean checkChinaMainland(String phone) {
        return matches(CHINA_MAINLAND_REGEXP, phone);
    }

    public static boolean checkChinaHK(String phone) {
        return matches(CHINA_HK_REGEXP, phone);
    }
    public static boolean checkChinaMACAU(String phone) {
        return matches(CHINA_MACAU_REGEXP, phone);
    }
    public static boolean checkChinaTW(String phone) {
        return matches(CHINA_TW_REGEXP, phone);
    }

    private static boolean matches(Pattern pattern, String phone) {
        // Input is trimmed before matching, so surrounding spaces are ignored, and a string of
        // only spaces trims to empty and fails every pattern.
        return !TextUtils.isEmpty(phone)&&pattern.matcher(phone.trim()).matches();
    }
}
