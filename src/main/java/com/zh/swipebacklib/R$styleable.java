/*
 * Describes SwipeBackLayout's styleable: the array holds four attribute ids, and each index
 * constant, such as maskAlpha = 2, names a position in it.
 */
package com.zh.swipebacklib;

public final class R$styleable {
    public static int SwipeBackLayout_directionMode = 0;
    public static int SwipeBackLayout_isSwipeFromEdge = 1;
    public static int SwipeBackLayout_maskAlpha = 2;
    public static int SwipeBackLayout_swipeBackFactor = 3;
    public static int[] SwipeBackLayout = {2130968949, 2130969146, 2130969302, 2130969712};
}
