/*
 * Holds the id of a single dimension resource, trend_drawText_size.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$dimen {
  public static int trend_drawText_size = 0x7f0702e0;
}
