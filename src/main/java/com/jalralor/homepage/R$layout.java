/*
 * Declares integer resource identifiers for layouts, one public static field per layout name. Four
 * of them are inflated by the binding class whose name matches: activity_data_item_edit,
 * activity_funcarion_edit, activity_home_page_show and activity_homepage_splash.
 */
package com.jalralor.homepage;

public final class R$layout {
    public static int activity_data_item_edit = 2131558464;
    public static int activity_funcarion_edit = 2131558485;
    /**
     * Its binding requires a RelativeLayout root holding a FrameLayout with id frameLayout.
     */
    public static int activity_home_page_show = 2131558504;
    /**
     * Its binding looks up no child views and only requires the root to be a ConstraintLayout.
     */
    public static int activity_homepage_splash = 2131558506;
    public static int fragment_home_page = 2131558704;
    public static int home_health_record = 2131558745;
    public static int home_health_report_item = 2131558746;
    public static int home_music_child_item = 2131558751;
    public static int home_music_item = 2131558753;
    public static int item_edit_title = 2131558786;
    public static int item_edit_tool_fun = 2131558788;
    public static int item_healthtip_view = 2131558797;
    public static int item_home_ac = 2131558802;
    public static int item_home_device_action = 2131558804;
    public static int item_home_device_tab = 2131558805;
    public static int item_home_goal = 2131558806;
    public static int item_home_header = 2131558807;
    public static int item_home_health = 2131558808;
    public static int item_home_health_tips = 2131558809;
    public static int item_home_history_content = 2131558810;
    public static int item_home_history_title = 2131558811;
    public static int item_home_more = 2131558814;
    public static int item_home_page = 2131558815;
    public static int item_home_toedit = 2131558817;
    public static int item_home_tool_viewpager = 2131558820;
    public static int item_homedata_edit = 2131558821;
    public static int item_not_show_home = 2131558848;
    public static int item_tool_edit_title = 2131558860;
    public static int popup_home_device_action = 2131558975;
}
