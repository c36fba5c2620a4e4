/*
 * Holds integer IDs for three array resources as static fields that are not final.
 */
package com.jalralor.weather;

public final class R$array {
  public static int indices_imgIds=2130903118;

  public static int weather_indices_titles=2130903180;

  public static int weather_indices_titles_key=2130903181;

  public R$array() {
  }
}
