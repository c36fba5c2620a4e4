/*
 * Static view identifiers that the kuikly binding classes look up with findChildViewById.
 */
package com.jalralor.kuikly;

public final class R$id {

  public static int frameLayout = 2131362397;

  public static int hr_container = 2131362445;

  public static int hr_error = 2131362446;

  public static int hr_loading = 2131362447;

  public static int ivTest = 2131362740;
}
