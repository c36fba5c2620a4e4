/*
 * Named int ids for string resources, one public static field each, so text is fetched by name
 * rather than written into code. Resolving an id through getString on a Context or Resources
 * returns the text for the current locale. Each gender label and each permission description has
 * its own id.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$string {
  public static int birthday = 0x7f120055;

  public static int cancel = 0x7f12006d;

  public static int confirm = 0x7f1200a7;

  public static int expiredTitle = 0x7f120111;

  public static int gender = 0x7f120129;

  public static int genderFemale = 0x7f12012a;

  public static int genderMale = 0x7f12012b;

  public static int get_vercode_failed = 0x7f12012e;

  public static int height = 0x7f120140;

  public static int memberList_dialog_confirm = 0x7f120198;

  public static int permission_camera_desc = 0x7f1201fa;

  public static int permission_granted = 0x7f1201fc;

  public static int permission_location_desc = 0x7f1201fd;

  public static int permission_nearbydevices_desc = 0x7f1201fe;

  public static int permission_storage_desc = 0x7f1201ff;

  public static int reloginChangPwd = 0x7f12021e;

  public static int reloginContentFormat = 0x7f12021f;

  public static int reloginTitle = 0x7f120220;

  public static int unknown_error = 0x7f120299;

  public static int weight = 0x7f1202ab;
}
