/*
 * Maps each view ID name used by this module to its integer resource value. The values rise
 * strictly in the same order as the sorted names, from btAddMode to viewHomeChangeDevice, so no
 * two fields share a value. Every view that ActivityDeskDmBinding looks up by ID has a field here
 * with the same name. Its root view, exposed as rlDm, is taken without an ID and has no field
 * here.
 */
package com.jalralor.desk;

public final class R$id {
  /**
   * Like every field in this class, this is static but not final, so it is not a compile-time
   * constant: Java will not accept it as a switch case label, and each use reads the field's
   * current value at run time.
   */
  public static int btAddMode = 0x7f0a00b6;
  public static int btDeleteMode = 0x7f0a00da;
  public static int btDeskDeviceInfo = 0x7f0a00db;
  public static int btDeskDeviceName = 0x7f0a00dc;
  public static int btDeskFirmwareUpdate = 0x7f0a00dd;
  public static int btDeskModeSet = 0x7f0a00de;
  public static int btDeskUnBind = 0x7f0a00df;
  public static int btFeedBackName = 0x7f0a00ea;
  /**
   * First ID that ActivityDeskDmBinding.bind checks; if its view is absent, the exception names
   * this ID and no later lookup runs.
   */
  public static int btHeightMask = 0x7f0a00fa;
  public static int btIssus = 0x7f0a0107;
  public static int btPushDelete = 0x7f0a0121;
  public static int buttonCompactSit = 0x7f0a016c;
  public static int buttonCompactStand = 0x7f0a016d;
  public static int checkboxSitTime = 0x7f0a0190;
  /**
   * bind reads the view under this ID as a CheckBox, so the layout must hold a CheckBox or a
   * subclass here.
   */
  public static int checkboxVChip = 0x7f0a0194;
  public static int clockMaskView = 0x7f0a01a3;
  public static int etNickName = 0x7f0a020c;
  public static int heightDecline = 0x7f0a027d;
  public static int heightRise = 0x7f0a027e;
  public static int ivAboutDevicePd = 0x7f0a02a9;
  public static int ivCancel = 0x7f0a02cd;
  public static int ivCompactBluetooth = 0x7f0a02d3;
  public static int ivCompactCardBackground = 0x7f0a02d4;
  public static int ivConnectStates = 0x7f0a02d7;
  public static int ivDeskItem = 0x7f0a02de;
  public static int ivDeskLanuage = 0x7f0a02df;
  public static int ivDeskLock = 0x7f0a02e0;
  public static int ivDeskModeSet = 0x7f0a02e1;
  public static int ivDeskTop = 0x7f0a02e2;
  public static int ivDeviceInfoPrd = 0x7f0a02e6;
  public static int ivDmAlert = 0x7f0a02ef;
  public static int ivDmDeskMore = 0x7f0a02f2;
  public static int ivDmModeCustom = 0x7f0a02f5;
  public static int ivDmModeSit = 0x7f0a02f6;
  public static int ivDmModeStand = 0x7f0a02f7;
  public static int ivDmVoiceCtrl = 0x7f0a02fd;
  public static int ivHeightDecline = 0x7f0a031e;
  public static int ivHeightRise = 0x7f0a0320;
  public static int ivHomeMassageNext = 0x7f0a032e;
  public static int ivHomeSelectedDevice = 0x7f0a0334;
  public static int ivModeNameEdit = 0x7f0a035d;
  public static int ivModeSelected = 0x7f0a035f;
  public static int ivToolEdit = 0x7f0a03c7;
  public static int ivToolIcon = 0x7f0a03c8;
  public static int layoutCompactConnection = 0x7f0a03ed;
  public static int llDeskDmMode = 0x7f0a0415;
  public static int llDmOp2 = 0x7f0a041b;
  public static int llHeightHome = 0x7f0a0421;
  /**
   * bind reads the view under this ID as a RelativeLayout, so that type or a subclass must sit
   * here.
   */
  public static int llHeightOp = 0x7f0a0422;
  public static int llIssus = 0x7f0a042c;
  public static int progressCompactSit = 0x7f0a052d;
  public static int progressCompactStand = 0x7f0a052e;
  public static int recyclerView = 0x7f0a056b;
  public static int recyclerViewClock = 0x7f0a0574;
  public static int recyclerViewDeskMode = 0x7f0a0577;
  public static int recyclerViewHomeEdit = 0x7f0a058d;
  public static int recyclerViewTool = 0x7f0a05af;
  public static int rlChangeMode = 0x7f0a05d6;
  public static int rlDMClock = 0x7f0a05db;
  public static int rlDeviceName = 0x7f0a05e2;
  public static int rlLanuage = 0x7f0a0602;
  public static int rlManTitle = 0x7f0a0605;
  public static int rlSettingAccount = 0x7f0a061c;
  public static int rlVChip = 0x7f0a0628;
  public static int swipeRevealLayoutPush = 0x7f0a069f;
  public static int tvAppUpdateTitle = 0x7f0a073a;
  public static int tvAutoMode0 = 0x7f0a0740;
  public static int tvAutoMode1 = 0x7f0a0741;
  public static int tvAutoMode2 = 0x7f0a0742;
  public static int tvAutoModeTips = 0x7f0a0743;
  public static int tvBleName = 0x7f0a074f;
  public static int tvChangMode = 0x7f0a0761;
  public static int tvCompactConnection = 0x7f0a0765;
  public static int tvCurHeight = 0x7f0a076d;
  public static int tvCurrentHeight = 0x7f0a0770;
  public static int tvCurrentHeightTitle = 0x7f0a0771;
  public static int tvDeskClock = 0x7f0a0787;
  public static int tvDeskClockReminder = 0x7f0a0788;
  public static int tvDeskClockTitle = 0x7f0a0789;
  public static int tvDeskErrorCode = 0x7f0a078a;
  public static int tvDeskErrorDesc = 0x7f0a078b;
  public static int tvDeskErrorSlove = 0x7f0a078c;
  public static int tvDeskLanuage = 0x7f0a078d;
  public static int tvDeskLanuageSub = 0x7f0a078e;
  public static int tvDeskLockSub = 0x7f0a078f;
  public static int tvDeskLockTitle = 0x7f0a0790;
  public static int tvDeskModeName = 0x7f0a0791;
  public static int tvDeskNameValue = 0x7f0a0792;
  public static int tvDeviceBleName = 0x7f0a0797;
  public static int tvDeviceMac = 0x7f0a079b;
  public static int tvDeviceMode = 0x7f0a079c;
  public static int tvDeviceName = 0x7f0a079f;
  public static int tvDeviceVersion = 0x7f0a07a8;
  public static int tvDeviceVersionTitle = 0x7f0a07a9;
  public static int tvDisconnect = 0x7f0a07ae;
  public static int tvDmHeight = 0x7f0a07b6;
  public static int tvEditConfirm = 0x7f0a07bf;
  /**
   * bind reads the view under this ID as a Button, so the layout must put a Button or a subclass
   * here.
   */
  public static int tvHistoryTitle = 0x7f0a0806;
  public static int tvHomeEditDeviceName = 0x7f0a080e;
  public static int tvIssusNo = 0x7f0a0825;
  public static int tvIssusReason = 0x7f0a0826;
  public static int tvIssusSlove = 0x7f0a0827;
  public static int tvLockDialogTips = 0x7f0a0837;
  public static int tvLockText = 0x7f0a0838;
  public static int tvMacTitle = 0x7f0a083c;
  public static int tvModeName = 0x7f0a086e;
  public static int tvSitTimeValue = 0x7f0a0919;
  public static int tvTitle = 0x7f0a092f;
  public static int tvToolTitle = 0x7f0a093a;
  public static int tv_cancel = 0x7f0a097f;
  public static int tv_confirm = 0x7f0a0980;
  public static int tv_content = 0x7f0a0981;
  /**
   * Last ID that bind checks, so its lookup runs only after every other required view was found.
   */
  public static int viewBottomBg = 0x7f0a09ca;
  public static int viewHomeChangeDevice = 0x7f0a09da;
}
