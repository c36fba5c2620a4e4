/*
 * Static integer identifiers for three drawable resources of the lamp package.
 */
package com.jalralor.lamp;

public final class R$drawable {

  public static int device_lite_101_off = 2131231233;

  public static int device_pro_101_off = 2131231304;

  public static int device_ulrta_off = 2131231314;
}
