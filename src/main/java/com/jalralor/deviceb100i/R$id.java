/*
 * Holds the integer view IDs used by this module's layouts, one static int per ID name. The fields
 * are static but not final, so code that reads an R.id value reads the field at run time instead
 * of having a constant folded in at compile time.
 */
package com.jalralor.deviceb100i;

public final class R$id {
    /**
     * ActivityB100iManagerBinding looks this ID up and stores the view in a field of the same
     * name, whose type is also NestedScrollView. getResourceName on this ID, or on any other here,
     * gives the name that a bind method puts in its missing-view message.
     */
    public static int NestedScrollView = 2131361811;
    public static int blurView = 2131361955;
    public static int btCheckUpdate = 2131361996;
    public static int btStartUpdate = 2131362109;
    public static int checkboxSysNotify = 2131362194;
    public static int dmMassageProgressView = 2131362282;
    public static int ivBatteryCharge = 2131362497;
    /**
     * Both binding classes use this ID, and each searches only within its own root, so the same ID
     * in two layouts does not clash.
     */
    public static int ivCancel = 2131362509;
    public static int ivConnectStates = 2131362519;
    public static int ivDmBattery = 2131362544;
    public static int ivDmChangeMode = 2131362545;
    public static int ivDmToggle = 2131362556;
    public static int ivMassageControlMode = 2131362635;
    public static int ivModePause = 2131362654;
    public static int ivOtaArrow = 2131362675;
    public static int ivPrd = 2131362681;
    public static int ivToMore = 2131362756;
    public static int ivToOtaSetting = 2131362757;
    public static int layoutFeedBack = 2131362800;
    public static int layoutMassage = 2131362804;
    public static int layoutModeHot = 2131362806;
    public static int layoutModeHotCompressTime = 2131362807;
    public static int layoutModeLight = 2131362808;
    public static int layoutModeMassage = 2131362809;
    public static int layoutModeMassageTime = 2131362810;
    public static int llDmMode = 2131362841;
    public static int progressBarOta = 2131363112;
    public static int rbMassageLevel1 = 2131363155;
    public static int rbMassageLevel2 = 2131363156;
    public static int rbMassageShoulderLevel0 = 2131363158;
    public static int recyclerViewMoreSetting = 2131363232;
    public static int rgMassageLevel = 2131363268;
    public static int rlDeviceManPrd = 2131363297;
    public static int rlDmChild = 2131363306;
    public static int rlDmModeName = 2131363309;
    public static int rlManTitle = 2131363333;
    public static int rlMassageLevel = 2131363335;
    public static int rlModeSwitch = 2131363340;
    public static int tvAppUpdateTitle = 2131363642;
    public static int tvBatteryValue = 2131363656;
    public static int tvChangeName = 2131363683;
    public static int tvCurrentVersion = 2131363701;
    public static int tvDisconnect = 2131363758;
    public static int tvHistoryTitle = 2131363846;
    public static int tvHotCompress = 2131363871;
    public static int tvLastVersion = 2131363884;
    public static int tvLastVersionState = 2131363885;
    public static int tvMassageControlModeName = 2131363902;
    public static int tvModeName = 2131363950;
    public static int tvNewVersionDesc = 2131363969;
    public static int tvOtaFaileReson = 2131363989;
    public static int tvProgress = 2131364017;
    /**
     * ActivityB100IsettingBinding casts the view found under this ID to Button.
     */
    public static int tvTitle = 2131364143;
    /**
     * ActivityB100iManagerBinding binds this ID as a plain View, with no cast.
     */
    public static int viewScoll = 2131364337;
}
