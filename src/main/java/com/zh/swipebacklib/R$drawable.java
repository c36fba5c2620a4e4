/*
 * Maps the drawable shadow_left to its generated integer resource id.
 */
package com.zh.swipebacklib;

public final class R$drawable {
    public static int shadow_left = 2131232511;
}
