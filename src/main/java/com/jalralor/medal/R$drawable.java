package com.jalralor.medal;

/**
 * Drawable resource IDs; the fields are not final, so they cannot serve as switch case labels.
 */
public final class R$drawable {
  public static int ic_download_scancode = 2131231802;
  public static int ic_no_medal = 2131232053;
  public static int ic_wear_medal_plac = 2131232146;
  public static int icon_report_icon = 2131232166;
  public static int medal_next = 2131232249;
  public static int my_medals_wheat_left_icon = 2131232357;
  public static int my_medals_wheat_right_icon = 2131232358;
}
