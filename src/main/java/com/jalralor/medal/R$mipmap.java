/*
 * Holds a single non-final int identifier for the launcher icon.
 */
package com.jalralor.medal;

public final class R$mipmap {
  public static int ic_launcher = 2131689472;
}
