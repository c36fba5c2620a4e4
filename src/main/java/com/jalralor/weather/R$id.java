/*
 * Holds view IDs as static int fields that are not final, so the compiler cannot inline them and
 * each read fetches the field's current value at run time.
 */
package com.jalralor.weather;

public final class R$id {
  /**
   * Fields are listed in name order, and their values rise in that same order with no two fields
   * sharing a value.
   */
  public static int btnConfirm=2131362142;

  public static int edit_query=2131362304;

  public static int ivCancel=2131362509;

  public static int ivIndices=2131362617;

  public static int ivLoc=2131362626;

  public static int ivTitleTempIcon=2131362752;

  public static int ivWeatehrIcon=2131362778;

  public static int loadingView=2131362887;

  public static int recyclerViewLocation=2131363220;

  public static int recyclerViewQuery=2131363238;

  public static int recyclerViewWeather=2131363254;

  public static int recyclerViewWeatherDays=2131363255;

  public static int rlCity=2131363288;

  public static int rlWarning=2131363373;

  public static int swipeRefreshLayoutWeather=2131363485;

  public static int tabLayoutLocation=2131363490;

  public static int tabLayoutWeatherDays=2131363494;

  public static int tvCurLoc=2131363694;

  public static int tvCurName=2131363695;

  public static int tvIndicesContent=2131363874;

  public static int tvIndicesTitle=2131363875;

  public static int tvLocName=2131363893;

  public static int tvLocationName=2131363894;

  public static int tvMusicTitle=2131363965;

  public static int tvTempValue=2131364131;

  public static int tvTitleTempValue=2131364145;

  public static int tvWarning=2131364182;

  public static int tvWeatehrText=2131364189;

  public static int tvWeatherAir=2131364190;

  public static int tvWeatherCityTitle=2131364192;

  public static int tvWeatherDays=2131364193;

  public static int tvWeatherHum=2131364194;

  public static int tvWeatherIndex=2131364196;

  public static int tvWeatherTitleText=2131364199;

  public static int tvWeatherUpdateTime=2131364200;

  public static int vpLocation=2131364355;

  public static int vpWeatherDays=2131364358;

  /**
   * Public no-argument constructor; since every field is static, an instance carries no state of
   * its own.
   */
  public R$id() {
  }
}
