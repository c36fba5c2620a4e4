/*
 * Holds three string resource IDs, each named for a nickName check.
 */
package com.jalralor.desk;

public final class R$string {
  public static int nickName_format_invalied = 0x7f1201e3;
  public static int nickName_length_invalied = 0x7f1201e4;
  public static int nickName_not_empty = 0x7f1201e5;
}
