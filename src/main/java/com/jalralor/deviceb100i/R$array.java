/*
 * Holds the integer resource IDs of two array resources of this module.
 */
package com.jalralor.deviceb100i;

public final class R$array {
    public static int B100i_homeToolTitle = 2130903044;
    public static int B100i_home_tool_imgIds = 2130903045;
}
