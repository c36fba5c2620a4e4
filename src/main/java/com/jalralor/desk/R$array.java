/*
 * Holds the one array resource ID this module declares here.
 */
package com.jalralor.desk;

public final class R$array {
  public static int issus_arrays = 0x7f03004f;
}
