/*
 * Maps view names to the int ids used to find views in inflated layouts, the same kind of lookup
 * `RecordtypeDialogBinding.bind` performs with `findChildViewById`. Every field is public static
 * but not final. That means none is a compile-time constant: they cannot serve as switch case
 * labels, and any code can reassign them at runtime, which would change every later lookup that
 * reads them.
 */
package com.jalralor.music;

public final class R$id {
  /**
   * Entries are sorted by name in ASCII order, and their values rise strictly in the same order,
   * so each value is distinct. For example, `ivMusicPic`, `ivMusicPic2` and `ivMusicPicCenter`
   * hold consecutive values.
   */
  public static int blurView = 2131361955;

  public static int btPlayDevice = 2131362077;

  public static int btToFav = 2131362115;

  public static int favoriteEmptLayout = 2131362375;

  public static int ivBack = 2131362495;

  public static int ivBlurBg = 2131362506;

  public static int ivBlurBg2 = 2131362507;

  public static int ivCancel = 2131362509;

  public static int ivDevice = 2131362532;

  public static int ivDialogMusicPic = 2131362540;

  public static int ivFavorite = 2131362562;

  public static int ivFavoriteEmpty = 2131362563;

  public static int ivFullScreen = 2131362573;

  public static int ivFullScreenBg = 2131362574;

  public static int ivMusicPause = 2131362659;

  public static int ivMusicPic = 2131362660;

  public static int ivMusicPic2 = 2131362661;

  public static int ivMusicPicCenter = 2131362662;

  public static int ivMusicPicFull = 2131362663;

  public static int ivMusicPlay = 2131362664;

  public static int ivMusicSetting = 2131362665;

  public static int ivMusicStar = 2131362666;

  public static int ivMusicStop = 2131362667;

  public static int ivNowPlayingCover = 2131362672;

  public static int ivPlayPause = 2131362680;

  public static int ivTrackCover = 2131362761;

  public static int layOutFavError = 2131362792;

  public static int llPhone = 2131362870;

  public static int mBlurRl = 2131362906;

  public static int musicBlurView = 2131363026;

  public static int nowPlayingCoverContainer = 2131363053;

  public static int playerBar = 2131363097;

  public static int progressBarMusic = 2131363111;

  public static int rbLoopPlayList = 2131363154;

  public static int rbPlayInOrder = 2131363163;

  public static int rbRepeatCurrent = 2131363164;

  public static int rbShuffle = 2131363168;

  public static int recyclerViewFavorite = 2131363199;

  public static int recyclerViewMusic = 2131363233;

  public static int recyclerViewSections = 2131363244;

  public static int recyclerViewTracks = 2131363248;

  public static int rgLoopMode = 2131363267;

  public static int rlDevice = 2131363295;

  public static int seekbarMusicTimer = 2131363424;

  public static int tabLayoutFavorite = 2131363488;

  public static int target = 2131363513;

  public static int trackCoverContainer = 2131363581;

  public static int tvChangeDevice = 2131363682;

  public static int tvDeviceName = 2131363743;

  public static int tvDeviceType = 2131363750;

  public static int tvDialogMusicName = 2131363754;

  public static int tvFavoriteMusicName = 2131363785;

  public static int tvMassageTimeValue = 2131363911;

  public static int tvMusicListSub = 2131363958;

  public static int tvMusicListTitle = 2131363959;

  public static int tvMusicName = 2131363962;

  public static int tvMusicProgress = 2131363963;

  public static int tvMusicSub = 2131363964;

  public static int tvMusicTitle = 2131363965;

  public static int tvMyPhone = 2131363967;

  public static int tvNowPlayingCategory = 2131363984;

  public static int tvNowPlayingTitle = 2131363985;

  public static int tvPlaySetTitle = 2131364011;

  public static int tvSectionTitle = 2131364094;

  public static int tvTimer = 2131364141;

  public static int tvTimerTips = 2131364142;

  public static int tvTitle = 2131364143;

  public static int tvToBindDevice = 2131364146;

  public static int tvToFavorite = 2131364147;

  public static int tvTrackTitle = 2131364155;

  public static int viewChangeDevice = 2131364299;

  public static int viewMusicPlayBg = 2131364323;

  public static int vpFavorite = 2131364354;
}
