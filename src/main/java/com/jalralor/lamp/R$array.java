/*
 * Static integer identifier for the lamp package's lamp_mode_arrays array resource.
 */
package com.jalralor.lamp;

public final class R$array {

  public static int lamp_mode_arrays = 2130903121;
}
