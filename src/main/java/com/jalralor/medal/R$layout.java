/*
 * Maps layout names to int identifiers, each in a public static non-final field. The values rise
 * with the alphabetical order of the names.
 */
package com.jalralor.medal;

/**
 * Names such as activity_medal_detail and activity_medal_list match those the binding classes
 * inflate through R.layout. Renaming a field here without the layout changes which name is
 * available.
 */
public final class R$layout {
  public static int activity_medal_detail = 2131558515;
  public static int activity_medal_list = 2131558516;
  public static int activity_medal_share = 2131558517;
  public static int activity_medal_show = 2131558518;
  public static int dialog_medal_finish = 2131558654;
  public static int fragment_medal_detail = 2131558709;
  public static int fragment_medal_list = 2131558710;
  public static int fragment_share_plartfrom = 2131558723;
  public static int item_medal_empty = 2131558823;
  public static int item_medal_info = 2131558824;
  public static int item_medal_scancode = 2131558825;
  public static int item_medal_shall_wall = 2131558826;
  public static int item_medal_share = 2131558827;
  public static int item_medal_share_single = 2131558828;
  public static int item_medal_space = 2131558829;
  public static int item_medal_title_month = 2131558830;
  public static int item_medal_title_year = 2131558831;
  public static int item_medal_user = 2131558832;
  public static int item_medalwall_detail = 2131558833;
  public static int item_medalwall_empty = 2131558834;
  public static int item_medalwall_info = 2131558835;
  public static int item_medalwall_share_single = 2131558836;
  public static int medalwall_banner_item = 2131558903;
}
