/*
 * Named int ids for animation resources, one public static field each, so code can load an
 * animation by name rather than by number. The fields are static but not final.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$anim {
  public static int anim_toast_in = 0x7f01000d;

  public static int anim_toast_out = 0x7f01000e;

  public static int fade_out = 0x7f010020;

  public static int music_fade_out = 0x7f010026;

  public static int push_bottom_in = 0x7f010028;

  public static int push_bottom_out = 0x7f010029;

  public static int push_left_out = 0x7f01002a;

  public static int push_right_in = 0x7f01002b;

  public static int push_top_in = 0x7f01002c;

  public static int reset_sitreminder = 0x7f01002d;

  public static int zoomin = 0x7f010031;
}
