/*
 * Maps swipeback_layout to the resource id that SwipeBackActivityHelper inflates.
 */
package com.zh.swipebacklib;

public final class R$layout {
    public static int swipeback_layout = 2131559011;
}
