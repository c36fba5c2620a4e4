/*
 * Named int ids for color resources, one public static field per color, so drawing and styling
 * code can request a color by name. Each value is a resource id, not a color. Resolving it through
 * Resources or a Context returns the actual color for the current configuration. Names mix
 * camelCase and snake_case, and each name is its own entry.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$color {
  public static int SecondaryBgColor = 0x7f060000;

  public static int activity_history = 0x7f060028;

  public static int activity_history_date_color = 0x7f06002a;

  public static int bg_2 = 0x7f060042;

  public static int bg_goal_start = 0x7f060046;

  public static int brand_blue = 0x7f06004a;

  public static int brand_purple = 0x7f06004b;

  public static int dataUncheckTextColor = 0x7f060080;

  public static int fg_1 = 0x7f0600e0;

  public static int fg_3 = 0x7f0600e3;

  public static int grey_1 = 0x7f0600ed;

  public static int grey_1a = 0x7f0600ee;

  public static int grey_2 = 0x7f0600f0;

  public static int grey_3 = 0x7f0600f1;

  public static int laseAppVersionTextColor = 0x7f060114;

  public static int mainBgColor = 0x7f060251;

  public static int mainRedTextColor = 0x7f060254;

  public static int mainTextColor = 0x7f060255;

  public static int rang_step_color = 0x7f060328;

  public static int jalralor_blue = 0x7f060341;

  public static int jalralor_red = 0x7f060342;

  public static int voice_ble_bg = 0x7f060367;
}
