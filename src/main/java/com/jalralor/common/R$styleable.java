/*
 * Attribute ids of the ShadowRelativeLayout styleable, plus each attribute's index in that array.
 * For example, shadow_dx is 2, so it selects the third value of a TypedArray read with this array.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$styleable {
  public static int[] ShadowRelativeLayout = {
      0x7f040408, 0x7f040409, 0x7f04040a, 0x7f04040b, 0x7f04040c
    };

  public static int ShadowRelativeLayout_shadow_blur = 0;

  public static int ShadowRelativeLayout_shadow_color = 1;

  public static int ShadowRelativeLayout_shadow_dx = 2;

  public static int ShadowRelativeLayout_shadow_dy = 3;

  public static int ShadowRelativeLayout_shadow_radius = 4;
}
