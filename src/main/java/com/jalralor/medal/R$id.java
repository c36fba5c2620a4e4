/*
 * Maps view names to int identifiers, one public static field per view. The fields are listed in
 * name order, and the values rise in that same order. No two fields share a value. Each field is
 * looked up by name at the point of use. None of the fields is final, so Java does not treat them
 * as constant variables. Other classes read the current field value instead of a copy folded in
 * when they are compiled.
 */
package com.jalralor.medal;

/**
 * Because these fields are not compile-time constants, they cannot serve as case labels in a
 * switch. Code that branches on a view id must use if/else comparisons against them.
 */
public final class R$id {
  public static int bannerMedalWall = 2131361943;
  /**
   * btMedalFinish and btMedalTotal hold adjacent values, 2131362057 and 2131362058. Any new or
   * renamed field should keep a value distinct from every other field here.
   */
  public static int btMedalFinish = 2131362057;
  public static int btMedalTotal = 2131362058;
  public static int btWearMedal = 2131362138;
  public static int ivBannerMedal = 2131362496;
  public static int ivCancel = 2131362509;
  public static int ivDownloadScanCode = 2131362560;
  public static int ivMedal = 2131362639;
  public static int ivMedalDetail = 2131362640;
  public static int ivMedalFinish = 2131362642;
  public static int ivMedalFinishBg = 2131362643;
  public static int ivMedalMutilBg = 2131362644;
  public static int ivMedalShareIcon = 2131362645;
  public static int ivMedalTop = 2131362646;
  public static int ivMedalWallEmpty = 2131362647;
  public static int ivMedalWear = 2131362648;
  public static int ivMedalbg = 2131362649;
  public static int ivShare = 2131362730;
  public static int ivWearMedalCode = 2131362777;
  public static int medalBanner = 2131362929;
  public static int medalViewPager = 2131362930;
  public static int nestedScrollView = 2131363041;
  public static int recyclerViewMedal = 2131363222;
  public static int recyclerViewMedalShare = 2131363223;
  public static int recyclerViewMedalShareTop = 2131363224;
  public static int recyclerViewMedalShow = 2131363225;
  public static int recyclerViewMedalShowTop = 2131363226;
  public static int rlManTitle = 2131363333;
  public static int rlMedalShare = 2131363338;
  public static int rlShareScan = 2131363360;
  public static int rlShareUserInfo = 2131363361;
  public static int tabLayoutMedal = 2131363491;
  public static int tvDownLoadApp = 2131363772;
  public static int tvHistoryTitle = 2131363846;
  public static int tvMedalCodeTitle = 2131363923;
  public static int tvMedalCount = 2131363924;
  public static int tvMedalEmpty = 2131363925;
  public static int tvMedalFinishDis = 2131363926;
  public static int tvMedalFinishName = 2131363927;
  public static int tvMedalFinishSub = 2131363928;
  public static int tvMedalFinishTitle = 2131363929;
  public static int tvMedalFinishType = 2131363930;
  public static int tvMedalLevel = 2131363931;
  public static int tvMedalMainTitle = 2131363932;
  public static int tvMedalName = 2131363933;
  public static int tvMedalNotFinish = 2131363934;
  public static int tvMedalRank = 2131363935;
  public static int tvMedalShareTime = 2131363936;
  public static int tvMedalSubTitle = 2131363937;
  public static int tvMedalTime = 2131363938;
  public static int tvMedalTitle = 2131363939;
  public static int tvMedalUser = 2131363940;
  public static int tvMedalWallCount = 2131363941;
  public static int tvMedalWallDate = 2131363942;
  public static int tvMyMedal = 2131363966;
  public static int tvShareSologn = 2131364114;
  public static int tvShareTitle = 2131364115;
  public static int tvToWearMedal = 2131364152;
  public static int viewMedalShare = 2131364320;
  public static int viewMedalTimeLeft = 2131364321;
  public static int viewMedalTimeRight = 2131364322;
  public static int viewPagerMedalWall = 2131364328;
  public static int vpMedal = 2131364356;
}
