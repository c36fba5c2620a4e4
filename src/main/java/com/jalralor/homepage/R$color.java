/*
 * Declares integer resource identifiers for colors: five numbered health level colors, level0 to
 * level4, plus white.
 */
package com.jalralor.homepage;

public final class R$color {
    public static int health_level0 = 2131099892;
    public static int health_level1 = 2131099893;
    public static int health_level2 = 2131099894;
    public static int health_level3 = 2131099895;
    public static int health_level4 = 2131099896;
    public static int white = 2131100523;
}
