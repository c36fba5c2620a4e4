/*
 * Holds three drawable resource ids as public static, non-final int fields.
 */
package com.jalralor.music;

public final class R$drawable {
  public static int ic_launcher_background = 2131231871;

  public static int music_releax_pause = 2131232321;

  public static int music_releax_play = 2131232322;
}
