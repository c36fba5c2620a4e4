/*
 * Layout identifiers: MainActivity shows activity_main, and FragmentMainLampBinding inflates
 * fragment_main_lamp.
 */
package com.jalralor.lamp;

public final class R$layout {

  public static int activity_main = 2131558512;

  public static int fragment_main_lamp = 2131558708;

  public static int item_home_lamp_mode = 2131558812;
}
