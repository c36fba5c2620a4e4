/*
 * Holds integer IDs for this module's drawable resources as static ints that are not final;
 * desk_selected0, desk_selected1 and desk_selected2 are separate fields, not an indexable array.
 */
package com.jalralor.desk;

public final class R$drawable {
  public static int desk_home_lanuage = 0x7f0801a0;
  public static int desk_home_lock = 0x7f0801a1;
  public static int desk_home_mode = 0x7f0801a2;
  public static int desk_home_time = 0x7f0801a4;
  public static int desk_selected0 = 0x7f0801a8;
  public static int desk_selected1 = 0x7f0801a9;
  public static int desk_selected2 = 0x7f0801aa;
  public static int home_tc_ts_off = 0x7f08038e;
  public static int home_tc_ts_on = 0x7f08038f;
}
