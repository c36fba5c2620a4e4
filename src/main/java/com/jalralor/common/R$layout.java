/*
 * Named int ids for layout resources, one public static field each. Passing one to a
 * LayoutInflater or to setContentView builds that layout's view tree. The values are ids, not
 * views, so nothing is created until such a call is made.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$layout {
  public static int activity_main = 0x7f0d0070;

  public static int activity_web_view = 0x7f0d00ab;

  public static int dialog_ac_sit = 0x7f0d00e6;

  public static int dialog_app_update = 0x7f0d00e8;

  public static int dialog_confirm = 0x7f0d00ed;

  public static int dialog_permission_tips = 0x7f0d0101;

  public static int dialog_privacy_update = 0x7f0d0102;

  public static int dialog_user_icon = 0x7f0d0104;

  public static int feedback_device_selected = 0x7f0d011d;

  public static int health_plan_dialog = 0x7f0d0151;

  public static int item_feedback_device = 0x7f0d0186;

  public static int item_network_error = 0x7f0d01bf;

  public static int item_permission = 0x7f0d01c3;
}
