/*
 * Holds two string resource ids as public static, non-final int fields.
 */
package com.jalralor.music;

public final class R$string {
  public static int app_name = 2131886151;

  public static int hello_blank_fragment = 2131886402;
}
