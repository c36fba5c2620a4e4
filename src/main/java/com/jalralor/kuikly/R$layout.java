/*
 * Layout identifiers that the kuikly binding classes pass to LayoutInflater.inflate.
 */
package com.jalralor.kuikly;

public final class R$layout {

  public static int activity_kuikly_dialog = 2131558507;

  public static int activity_kuikly_render = 2131558508;

  public static int h300_homepage = 2131558733;
}
