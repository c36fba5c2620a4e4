/*
 * Declares integer resource identifiers for array resources on the home page, one public static
 * non-final field per array. Most are level arrays for measures named bmi, bfr, bmr, water, bone,
 * hr and weight. The rest cover titles, image id lists and greetings.
 */
package com.jalralor.homepage;

public final class R$array {
    public static int PROTEINRATE_level_array = 2130903050;
    public static int SUBFAT_level_array = 2130903051;
    public static int acDataTitleList = 2130903056;
    public static int age_level_array = 2130903064;
    public static int bfr_level_array = 2130903066;
    public static int bmi_level_array = 2130903068;
    public static int bmr_level_array = 2130903070;
    public static int bone_level_array = 2130903073;
    public static int dataNewEditTitle = 2130903081;
    public static int home_ac_imgIds = 2130903111;
    public static int home_dataEdit_imgIds = 2130903112;
    public static int home_greetings = 2130903113;
    public static int hr_level_array = 2130903117;
    public static int musle_level_array = 2130903128;
    public static int visceralfat_level_array = 2130903170;
    public static int water_level_array = 2130903178;
    public static int weight_level_array = 2130903185;
}
