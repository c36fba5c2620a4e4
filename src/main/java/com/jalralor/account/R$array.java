/*
 * Holds a single int resource identifier, areaCodeArrays, referenced by field name.
 */
package com.jalralor.account;

public final class R$array {
    /**
     * 区号
     */
    public static int areaCodeArrays = 2130903065;
}
