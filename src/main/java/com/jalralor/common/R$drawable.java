/*
 * Named int ids for drawable resources, one public static field per drawable, so views and code
 * can refer to an image or shape by name. Each value is an id that must be resolved through
 * Resources or a Context to get the drawable itself. The values rise strictly down the list, so no
 * two names share an id and any value maps back to one field. The fields are static but not final,
 * so all readers share one value per name.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$drawable {
  public static int bg_dm_mask = 0x7f0800ba;

  public static int bg_ripple = 0x7f0800d9;

  public static int bg_round_white = 0x7f0800e2;

  public static int bg_round_white_2a = 0x7f0800e3;

  public static int bt_bottom_radius = 0x7f0800f6;

  public static int bt_selector = 0x7f0800fa;

  /**
   * The c100i, c300i and c500i entries are separate resources, and each variant name has its own
   * id.
   */
  public static int c100i_s2_white = 0x7f08010a;

  public static int c300i_m_white = 0x7f08010f;

  public static int c300i_s2_white = 0x7f080111;

  public static int c300i_white = 0x7f080112;

  public static int c500i_m_white = 0x7f080115;

  public static int c500i_s2_white = 0x7f080117;

  public static int c500i_white = 0x7f080118;

  public static int date_add = 0x7f08018a;

  public static int default_icon = 0x7f080193;

  public static int device_a_plus = 0x7f0801ab;

  public static int device_b100i = 0x7f0801b2;

  public static int device_b300i = 0x7f0801b3;

  public static int device_c100i = 0x7f0801c6;

  public static int device_lite_101_o = 0x7f080200;

  public static int device_t6_v2 = 0x7f08024d;

  public static int device_tc_01 = 0x7f08024e;

  public static int device_ultra_102_o = 0x7f080253;

  public static int goal_indicator = 0x7f0802cb;

  public static int h300_dm_device = 0x7f0802d2;

  public static int home_lamptop_bg = 0x7f080360;

  public static int home_scancode_white = 0x7f080381;

  public static int ic_about_logo = 0x7f0803b6;

  public static int ic_bind_device_prd = 0x7f0803e0;

  public static int ic_device_a = 0x7f08040a;

  public static int ic_feedback_picture = 0x7f080446;

  public static int ic_indicators_report_down = 0x7f08047c;

  public static int ic_indicators_up = 0x7f08047d;

  public static int ic_music_pause = 0x7f080526;

  public static int ic_music_play = 0x7f080528;

  public static int ic_push_device = 0x7f08053d;

  public static int login_del = 0x7f0805bf;

  public static int shebei_desk = 0x7f080703;

  public static int signin_unchecked_black = 0x7f080707;

  public static int signin_unchecked_off_black = 0x7f080709;

  public static int tp_bluetooth_disconnect = 0x7f08073f;

  public static int tp_bluetooth_hover = 0x7f080740;
}
