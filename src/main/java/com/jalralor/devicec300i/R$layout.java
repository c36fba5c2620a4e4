/*
 * Holds int identifiers of layout resources as static, non-final fields. Calls such as
 * Activity.setContentView or LayoutInflater.inflate turn these ids into view hierarchies. Being
 * non-final, the values are not compile-time constants and cannot serve as switch case labels.
 * Values rise strictly down the list, so every field is distinct.
 */
package com.jalralor.devicec300i;

/**
 * 自动生成的模块资源文件
 */
public final class R$layout {

    public static int activity_assemble_chair = 2131558451;

    /**
     * activity_c300_connect_guide, activity_c300_imanager and activity_c300_ota are consecutive,
     * from 2131558456 to 2131558458. Code should still reach each layout through its own field
     * rather than by adding to another.
     */
    public static int activity_c300_connect_guide = 2131558456;

    public static int activity_c300_imanager = 2131558457;

    public static int activity_c300_ota = 2131558458;

    public static int activity_device_setting = 2131558475;

    public static int activity_gyroscope_crc = 2131558487;

    public static int activity_health_paln_detail = 2131558492;

    public static int activity_health_plan_list = 2131558493;

    public static int activity_home_tool_edit = 2131558505;

    public static int activity_mode_setting = 2131558522;

    public static int activity_ota_setting = 2131558528;

    public static int activity_sound_setting = 2131558554;

    public static int c300_light_set_dialog = 2131558593;

    public static int c300_lowbattery_dialog = 2131558594;

    public static int c300_mode_dialog = 2131558595;

    public static int c300_mode_item = 2131558596;

    public static int c300i_dialog_dm_sit_alert = 2131558597;

    public static int c300i_reset_dialog = 2131558598;

    public static int dialog_force_ota = 2131558649;

    public static int fragment_brightness = 2131558694;

    public static int fragment_colors = 2131558695;

    public static int fragment_home_c300i = 2131558700;

    public static int fragment_light_mode = 2131558705;

    public static int fragment_mode_setting = 2131558713;

    public static int health_plan_item = 2131558738;

    public static int home_heating_dialog = 2131558747;

    public static int home_support_dialog = 2131558755;

    public static int item_assemble = 2131558777;

    public static int item_c300tool_fun = 2131558780;

    public static int item_c300tool_title = 2131558781;

    public static int light_mode_item = 2131558880;

    public static int massage_comfort_level_dialog = 2131558885;

    public static int mode_light_item = 2131558906;

    public static int ota_stop_dialog = 2131558969;

}
