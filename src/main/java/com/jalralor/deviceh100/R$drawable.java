/*
 * Holds the ids of two drawables as static, non-final int fields.
 */
package com.jalralor.deviceh100;

public final class R$drawable {
  public static int h300_control_off=0x7f0802d0;

  public static int h300_control_on=0x7f0802d1;
}
