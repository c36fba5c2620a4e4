/*
 * Holds int identifiers of array resources as static, non-final fields; values rise with the
 * sorted names, so each is distinct.
 */
package com.jalralor.devicec300i;

/**
 * 自动生成的模块资源文件
 */
public final class R$array {

    public static int HealthPlanDescArray = 2130903046;

    public static int HealthPlanTitleArray = 2130903049;

    public static int c300i_homeToolTitle = 2130903074;

    public static int c300i_home_tool_imgIds = 2130903075;

    public static int modeSleepSrc = 2130903125;

    public static int modeSrc = 2130903126;

}
