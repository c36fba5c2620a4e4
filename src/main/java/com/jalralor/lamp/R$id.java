/*
 * Static integer view identifiers for the lamp package. FragmentMainLampBinding looks up nine of
 * them by id, and MainActivity uses container as its fragment host.
 */
package com.jalralor.lamp;

public final class R$id {

  public static int container = 2131362241;

  public static int imageFilterView = 2131362455;

  public static int ivBg = 2131362498;

  public static int ivDown = 2131362559;

  public static int ivHeightIc = 2131362591;

  public static int ivLampPd = 2131362620;

  public static int ivUp = 2131362766;

  public static int llHomeLampMode = 2131362857;

  public static int rlLampSwitch = 2131363329;

  public static int selectedView = 2131363427;

  public static int tvLampModeName = 2131363880;

  public static int tvLampModeTitle = 2131363881;

  public static int tvLampSwitch = 2131363882;
}
