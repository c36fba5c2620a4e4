/*
 * Named int ids for views declared in layouts, one public static field each, used to find a
 * particular view in an inflated tree. Names that look alike are still distinct ids. For example,
 * tvTitle and tv_title have different values, so searching for one will never find a view tagged
 * with the other. The same holds for tv_cancel and tv_confirm against any camelCase counterparts.
 * The fields are static but not final.
 */
package com.jalralor.common;

/** Application-specific resources */
public final class R$id {
  public static int btAcTitle = 0x7f0a00b3;

  public static int btAppUpdateCancel = 0x7f0a00ba;

  public static int btDeviceName = 0x7f0a00e1;

  public static int btDisFinish = 0x7f0a00e4;

  public static int btIconCamera = 0x7f0a0104;

  public static int btIconCancel = 0x7f0a0105;

  public static int btIconPhone = 0x7f0a0106;

  public static int btVsTips = 0x7f0a0155;

  public static int ivHistoryEmpty = 0x7f0a0323;

  public static int ivPlan = 0x7f0a0375;

  public static int ivWebViewBack = 0x7f0a03db;

  public static int llConfirm = 0x7f0a0414;

  public static int progressbarWebView = 0x7f0a0536;

  public static int recyclerViewDisMember = 0x7f0a057c;

  public static int recyclerViewFeedBackDevice = 0x7f0a0581;

  public static int tvAppUpdateForceTitle = 0x7f0a0739;

  public static int tvAppUpdateTitle = 0x7f0a073a;

  public static int tvAppVersion = 0x7f0a073b;

  public static int tvPermissionDescription = 0x7f0a0898;

  public static int tvPermissionName = 0x7f0a089a;

  public static int tvPlanSubTitle = 0x7f0a08a8;

  public static int tvPlanTitle = 0x7f0a08aa;

  public static int tvPrivacyUpdateContent = 0x7f0a08af;

  public static int tvTitle = 0x7f0a092f;

  public static int tvUpdateContent = 0x7f0a093c;

  public static int tvWebTitle = 0x7f0a0969;

  public static int tv_cancel = 0x7f0a097f;

  public static int tv_confirm = 0x7f0a0980;

  public static int tv_title = 0x7f0a0986;

  public static int viewDivider = 0x7f0a09d1;

  public static int viewSpace = 0x7f0a09f2;

  public static int webView = 0x7f0a0a09;
}
