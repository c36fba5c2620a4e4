/*
 * Holds the integer resource ID of one drawable, b_home_card_bg.
 */
package com.jalralor.deviceb100i;

public final class R$drawable {
    public static int b_home_card_bg = 2131230866;
}
