/*
 * Holds this module's layout resource IDs as public static ints that are not final, so each reader
 * sees whatever value the field holds at run time.
 */
package com.jalralor.desk;

public final class R$layout {
  /**
   * Read through R.layout by ActivityDeskDmBinding.inflate, whose bind step then requires every
   * view ID it checks to exist in this layout.
   */
  public static int activity_desk_dm = 0x7f0d0043;
  public static int activity_desk_firmware_update = 0x7f0d0044;
  public static int activity_desk_info = 0x7f0d0045;
  public static int activity_desk_issus = 0x7f0d0046;
  public static int activity_desk_mode_list = 0x7f0d0047;
  public static int activity_desk_setting = 0x7f0d0048;
  public static int clock_time_item = 0x7f0d00c7;
  public static int desk_clock_dialog = 0x7f0d00e0;
  public static int desk_lock_dialog = 0x7f0d00e1;
  public static int dialog_dm_desk_mode = 0x7f0d00f3;
  public static int dialog_edit = 0x7f0d00f8;
  public static int fragment_home_desk = 0x7f0d012d;
  public static int home_desk_mode_auto = 0x7f0d0157;
  public static int home_desk_tool = 0x7f0d0158;
  public static int home_item_desk_mode_diy = 0x7f0d015c;
  public static int issus_item = 0x7f0d0169;
  public static int item_desk_mode_auto = 0x7f0d017e;
  public static int item_desk_mode_diy = 0x7f0d017f;
}
