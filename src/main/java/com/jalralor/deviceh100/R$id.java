/*
 * Maps view names to integer ids, one static int per name; the binding classes look up views
 * through R.id fields of these same names. The fields are not final, so they are not compile-time
 * constants and cannot be used as switch case labels.
 */
package com.jalralor.deviceh100;

public final class R$id {
  public static int btC300GuideNext=0x7f0a00c6;

  public static int buttonCompactSupport=0x7f0a016e;

  public static int hr_container=0x7f0a028d;

  public static int ivBindGuide=0x7f0a02c7;

  public static int ivBindGuideBseries=0x7f0a02c8;

  public static int ivCancel=0x7f0a02cd;

  public static int ivCompactBluetooth=0x7f0a02d3;

  public static int ivCompactCardBackground=0x7f0a02d4;

  public static int ivGuide=0x7f0a0312;

  public static int layoutButtons=0x7f0a03ec;

  public static int layoutCompactConnection=0x7f0a03ed;

  public static int layoutGuide=0x7f0a03f1;

  public static int progressCompactSupport=0x7f0a052f;

  public static int tvC300GuideCheck=0x7f0a0756;

  public static int tvC300iGuideTitle=0x7f0a0757;

  public static int tvCancel=0x7f0a075d;

  public static int tvCompactConnection=0x7f0a0765;

  public static int tvDesc=0x7f0a0786;

  public static int tvGuideTips=0x7f0a07e4;

  public static int tvH300GuideCheck=0x7f0a07e8;

  public static int tvReconnect=0x7f0a08c8;

  /**
   * One id shared by two layouts: the connect-guide binding reads it as a Button, the
   * connect-failed binding as a TextView.
   */
  public static int tvTitle=0x7f0a092f;
}
