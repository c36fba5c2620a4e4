/*
 * Holds ids for four layouts; three binding inflate methods pass matching names to LayoutInflater.
 */
package com.jalralor.deviceh100;

public final class R$layout {
  public static int activity_h300_connect_guide=0x7f0d0058;

  public static int activity_h300_ota=0x7f0d0059;

  public static int dialog_h300_connect_failed=0x7f0d00fa;

  public static int fragment_home_h300=0x7f0d012e;
}
