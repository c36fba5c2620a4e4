/*
 * Named int ids for array resources, one public static field each. Passing one to a Resources
 * array lookup returns the array defined under that name.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$array {
  public static int HealthPlanDescArray = 0x7f030006;

  public static int HealthPlanDescArray_key = 0x7f030007;

  public static int deviceMassageModeArray = 0x7f03002d;

  public static int error_code_array = 0x7f03003d;

  public static int homeMassageImageArray = 0x7f030044;

  public static int homeToolTitle = 0x7f030045;

  public static int homeToolTitle_keys = 0x7f030046;

  public static int home_tool_imgIds = 0x7f03004a;

  public static int modeSleepSrc = 0x7f030055;

  public static int weatherArrays = 0x7f03008b;
}
