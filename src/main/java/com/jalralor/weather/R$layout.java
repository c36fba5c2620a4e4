/*
 * Holds layout resource IDs as static int fields that are not final, listed in name order with
 * values rising in the same order.
 */
package com.jalralor.weather;

public final class R$layout {
  public static int activity_select_location=2131558549;

  public static int activity_weather=2131558570;

  public static int fragment_location=2131558706;

  public static int fragment_weather_list=2131558729;

  public static int item_weather_foot=2131558864;

  public static int location_title_item=2131558881;

  public static int weather_days_content=2131559058;

  public static int weather_days_item=2131559059;

  public static int weather_indices_content=2131559060;

  /**
   * Has the same name as a field in R$array, but the two sit in separate classes with different
   * values, so they never clash.
   */
  public static int weather_indices_titles=2131559061;

  public static int weather_oversea_city_dialog=2131559062;

  public static int weather_title=2131559063;
}
