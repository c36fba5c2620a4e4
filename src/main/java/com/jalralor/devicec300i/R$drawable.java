/*
 * Holds int identifiers of drawable resources as static, non-final fields, which calls such as
 * ImageView.setImageResource or ContextCompat.getDrawable resolve to images. Values rise strictly
 * down the list, so each field is distinct. They are plain ints, so the compiler cannot tell a
 * drawable id from a view or layout id.
 */
package com.jalralor.devicec300i;

/**
 * 自动生成的模块资源文件
 */
public final class R$drawable {

    /**
     * c_control_heat_level1 to level3 are 2131231001 to 2131231003, and c_control_heat_off follows
     * at 2131231004. A table that maps each level to its field stays correct if names change,
     * while arithmetic on the values does not.
     */
    public static int c_control_heat_level1 = 2131231001;

    public static int c_control_heat_level2 = 2131231002;

    public static int c_control_heat_level3 = 2131231003;

    public static int c_control_heat_off = 2131231004;

    public static int c_control_massage_level1 = 2131231005;

    public static int c_control_massage_level2 = 2131231006;

    public static int c_control_massage_level3 = 2131231007;

    public static int c_control_massage_mode1 = 2131231008;

    public static int c_control_massage_mode2 = 2131231009;

    public static int c_control_massage_mode3 = 2131231010;

    public static int c_control_massage_mode4 = 2131231011;

    public static int c_control_massage_mode5 = 2131231012;

    public static int c_control_massage_off = 2131231013;

    public static int c_home_card_bg = 2131231014;

    public static int device_bseriers_fade_img = 2131231171;

    public static int device_bseriers_monochromatic_img = 2131231172;

    public static int device_bseriers_respiratory_img = 2131231173;

    public static int device_home_c300_plan = 2131231201;

    public static int device_home_lumbar_support_icon = 2131231213;

    public static int device_paradigm_toggle_fade_img = 2131231298;

    public static int device_paradigm_toggle_monochromatic_img = 2131231299;

    public static int device_paradigm_toggle_respiratory_img = 2131231300;

    public static int health_plan_stop = 2131231480;

    public static int home_paradigm_girdle_img = 2131231608;

    public static int home_paradigm_kraft_img = 2131231609;

    public static int home_paradigm_mild_img = 2131231610;

    public static int home_paradigm_siesta_img = 2131231611;

    public static int home_paradigm_tilpasning_img = 2131231612;

    public static int home_pd_c300i_black = 2131231613;

    public static int installations_comfort_customizable_img = 2131232173;

    public static int installations_comfort_girl_img = 2131232174;

    public static int installations_comfort_man_img = 2131232175;

}
