/*
 * Maps layout names to the int resource ids used when inflating views. The fields are public
 * static but not final, so they are not compile-time constants: they cannot be switch case labels
 * and can be reassigned at runtime. Entries are in name order, with values rising in the same
 * order.
 */
package com.jalralor.music;

public final class R$layout {
  public static int activity_favorite = 2131558480;

  public static int activity_main = 2131558512;

  public static int activity_music_play = 2131558524;

  public static int activity_music_relax = 2131558525;

  public static int bond_device_selected = 2131558585;

  public static int device_selected = 2131558627;

  public static int fav_item_full = 2131558678;

  public static int favorite_show_item = 2131558680;

  public static int fragment_favorite = 2131558697;

  public static int item_music_relax_section = 2131558845;

  public static int item_music_relax_track = 2131558846;

  public static int music_info_item = 2131558951;

  public static int music_list_diaolg = 2131558952;

  public static int music_play_setting_dialog = 2131558953;

  public static int phone_selected = 2131558972;

  public static int speaker_diaolg = 2131559006;
}
