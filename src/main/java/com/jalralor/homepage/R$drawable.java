/*
 * Declares integer resource identifiers for drawables. Among them are five numbered home item
 * level images, level0 to level4, alongside selected and unselected device tab images and a few
 * icons.
 */
package com.jalralor.homepage;

public final class R$drawable {
    public static int data_card_del = 2131231106;
    public static int fill_home_health = 2131231431;
    public static int home_device_tab_selected = 2131231542;
    public static int home_device_tab_unselected = 2131231543;
    public static int home_item_level0 = 2131231574;
    public static int home_item_level1 = 2131231575;
    public static int home_item_level2 = 2131231576;
    public static int home_item_level3 = 2131231577;
    public static int home_item_level4 = 2131231578;
    public static int ic_banner_home = 2131231694;
    public static int ic_baseline_add_circle_24 = 2131231695;
}
