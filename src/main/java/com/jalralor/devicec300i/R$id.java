/*
 * Holds the int identifiers of view ids as public static fields that are not final, so they are
 * not compile-time constants. Java rejects them as switch case labels, so code that branches on a
 * view's getId() must compare them with if/else instead. Because they are mutable shared statics,
 * an assignment to one changes every later lookup that reads it. Values rise strictly down the
 * list, so no two fields share an id, and an == test against View.getId() matches exactly one
 * field.
 */
package com.jalralor.devicec300i;

/**
 * 自动生成的模块资源文件
 */
public final class R$id {

    /**
     * This field shares a framework class name but is only an int. findViewById with it returns
     * whichever view carries 2131361811, or null when the hierarchy it is called on has none.
     */
    public static int NestedScrollView = 2131361811;

    /**
     * Neighbouring names need not have consecutive ids: this one is 2131361813, two above
     * NestedScrollView, so no id should be derived by adding an offset to another.
     */
    public static int NestedScrollViewUpdateContent = 2131361813;

    public static int RecyclerViewToolEdit = 2131361817;

    public static int blurView = 2131361955;

    public static int btAppUpdateCancel = 2131361978;

    public static int btAssembleName = 2131361981;

    public static int btC300GuideNext = 2131361990;

    /**
     * btCancel (2131361995) and btnCancel (2131362141) are separate ids. Using one where the other
     * is meant targets a different view or yields null.
     */
    public static int btCancel = 2131361995;

    public static int btCheckUpdate = 2131361996;

    public static int btConfirmAssemble = 2131362000;

    public static int btContent = 2131362002;

    public static int btContinueOta = 2131362003;

    public static int btDisFinish = 2131362020;

    public static int btGyroscopeCrc = 2131362033;

    public static int btHealthPlanFinish = 2131362037;

    public static int btHealthPlanStart = 2131362038;

    public static int btOtaCancel = 2131362070;

    public static int btPlanView = 2131362076;

    public static int btReset = 2131362085;

    public static int btSaveMode = 2131362090;

    public static int btStartUpdate = 2131362109;

    public static int btTitle = 2131362110;

    public static int btnCancel = 2131362141;

    public static int btnConfirm = 2131362142;

    public static int buttonCompactMassageMode = 2131362153;

    public static int buttonCompactRelax = 2131362154;

    public static int buttonCompactScene = 2131362155;

    public static int checkboxDeviceNotify = 2131362187;

    public static int checkboxLight = 2131362189;

    public static int checkboxMassage = 2131362190;

    public static int checkboxSitTime = 2131362192;

    public static int checkboxSound = 2131362193;

    public static int checkboxSysNotify = 2131362194;

    public static int colorPickerView = 2131362214;

    public static int dmMassageProgressView = 2131362282;

    /**
     * Ids here, layout ids and drawable ids are all plain int, so passing one where another kind
     * is expected compiles without complaint and resolves to an unrelated resource.
     */
    public static int fragmentContainerView = 2131362395;

    public static int homeSceneSection = 2131362440;

    public static int ivAssemblePrd = 2131362492;

    public static int ivAssembleSelected = 2131362493;

    public static int ivBatteryCharge = 2131362497;

    public static int ivBindGuide = 2131362503;

    public static int ivBindGuideBseries = 2131362504;

    public static int ivCancel = 2131362509;

    public static int ivCompactBluetooth = 2131362515;

    public static int ivCompactCardBackground = 2131362516;

    public static int ivConnectStates = 2131362519;

    /**
     * ivDmBattery through ivDmToggle run from 2131362544 to 2131362556 with gaps at several
     * points, so the ivDm fields cannot be walked as a contiguous range of values.
     */
    public static int ivDeskModeSet = 2131362529;

    public static int ivDiyArrow = 2131362541;

    public static int ivDmBattery = 2131362544;

    public static int ivDmChangeMode = 2131362545;

    public static int ivDmMassage = 2131362548;

    public static int ivDmSwitch = 2131362554;

    public static int ivDmText = 2131362555;

    public static int ivDmToggle = 2131362556;

    public static int ivGyroscopeCrc = 2131362580;

    public static int ivHealthPlan = 2131362585;

    public static int ivHomeMassageNext = 2131362606;

    public static int ivHomeSelectedDevice = 2131362612;

    public static int ivLightCheck = 2131362622;

    public static int ivLightColor = 2131362623;

    public static int ivLightColorCheck = 2131362624;

    public static int ivLightMode = 2131362625;

    public static int ivLowBattery = 2131362630;

    public static int ivMassageControlMode = 2131362635;

    public static int ivMode = 2131362652;

    public static int ivModePause = 2131362654;

    public static int ivModeSelected = 2131362655;

    public static int ivOtaArrow = 2131362675;

    public static int ivOtaStop = 2131362676;

    public static int ivPlanArrow = 2131362678;

    public static int ivPlanDays = 2131362679;

    public static int ivPrd = 2131362681;

    public static int ivReset = 2131362712;

    public static int ivSelectedBg = 2131362721;

    public static int ivSleepMode = 2131362736;

    public static int ivToMore = 2131362756;

    public static int ivToOtaSetting = 2131362757;

    public static int ivToolEdit = 2131362759;

    public static int ivToolIcon = 2131362760;

    public static int ivVoiceCtrlIc = 2131362770;

    public static int ivVoiceTop = 2131362771;

    /**
     * layoutCompactConnection, layoutCompactControls and layoutCompactMassageMode are 2131362797
     * to 2131362799, and layoutFeedBack continues at 2131362800. A run of consecutive values can
     * cross name groups, so contiguity says nothing about which names belong together.
     */
    public static int layoutCompactConnection = 2131362797;

    public static int layoutCompactControls = 2131362798;

    public static int layoutCompactMassageMode = 2131362799;

    public static int layoutFeedBack = 2131362800;

    public static int layoutMassage = 2131362804;

    public static int layoutModeHot = 2131362806;

    public static int layoutModeHotCompressTime = 2131362807;

    public static int layoutModeLight = 2131362808;

    public static int layoutModeMassage = 2131362809;

    public static int layoutModeMassageTime = 2131362810;

    public static int layoutModeWaist = 2131362811;

    public static int layoutPlan = 2131362812;

    public static int layoutReminder = 2131362814;

    public static int layoutSupport = 2131362816;

    public static int llDmAc = 2131362839;

    public static int llDmMode = 2131362841;

    public static int llDmSit = 2131362844;

    public static int llLightSetting = 2131362868;

    public static int llStopOtaTips = 2131362873;

    public static int maskDmTop = 2131362908;

    public static int myLightView = 2131363029;

    public static int progressBarOta = 2131363112;

    public static int progressCompactHeating = 2131363115;

    public static int progressCompactMassage = 2131363116;

    /**
     * progress_ota (2131363125) and progressBarOta (2131363112) are distinct ids. Code must name
     * the exact field, since the other one reaches a different view or none.
     */
    public static int progress_ota = 2131363125;

    public static int rbLevelFeMale = 2131363149;

    public static int rbLevelMale = 2131363150;

    public static int rbLightColors = 2131363151;

    public static int rbLightMode = 2131363152;

    public static int rbLightSwitch = 2131363153;

    /**
     * rbMassageLevel1 and rbMassageLevel2 are 2131363155 and 2131363156, while
     * rbMassageShoulderLevel0 is 2131363158. A level number therefore cannot be mapped to an id by
     * arithmetic, and a lookup table or explicit branches are needed.
     */
    public static int rbMassageLevel1 = 2131363155;

    public static int rbMassageLevel2 = 2131363156;

    public static int rbMassageShoulderLevel0 = 2131363158;

    /**
     * rbSitMode0 is 2131363169 and rbSitMode2 is 2131363171, and this class holds no rbSitMode1. A
     * loop over suffixes 0 to 2 would need a field that does not exist here.
     */
    public static int rbSitMode0 = 2131363169;

    public static int rbSitMode2 = 2131363171;

    /**
     * rbSitTime0 to rbSitTime2 do land on 2131363172 to 2131363174. Given the cases above, the
     * shown code guarantees no such pattern, so code must not rely on it.
     */
    public static int rbSitTime0 = 2131363172;

    public static int rbSitTime1 = 2131363173;

    public static int rbSitTime2 = 2131363174;

    public static int rbSoundHigh = 2131363175;

    public static int rbSoundLow = 2131363176;

    public static int rbSoundMiddle = 2131363177;

    public static int recyclerViewAssembleChair = 2131363185;

    public static int recyclerViewColor = 2131363189;

    public static int recyclerViewHealthPlan = 2131363205;

    public static int recyclerViewLight = 2131363218;

    public static int recyclerViewLightMode = 2131363219;

    public static int recyclerViewMode = 2131363231;

    public static int recyclerViewMoreSetting = 2131363232;

    public static int recyclerViewTool = 2131363247;

    /**
     * rgAcTrend, rgLightSetting, rgMassageLevel, rgSitMode and rgSitTime are 2131363263,
     * 2131363266, 2131363268, 2131363271 and 2131363272. As with the other groups, only the field
     * names reliably identify each one.
     */
    public static int rgAcTrend = 2131363263;

    public static int rgLightSetting = 2131363266;

    public static int rgMassageLevel = 2131363268;

    public static int rgSitMode = 2131363271;

    public static int rgSitTime = 2131363272;

    public static int rlAnim = 2131363281;

    public static int rlDeviceManPrd = 2131363297;

    public static int rlDeviceNotify = 2131363299;

    public static int rlDmChild = 2131363306;

    public static int rlDmModeName = 2131363309;

    public static int rlHealthPlanDays = 2131363317;

    public static int rlHealthPlanDetails = 2131363318;

    public static int rlHealthPlanReminder = 2131363319;

    public static int rlHome = 2131363322;

    public static int rlManTitle = 2131363333;

    public static int rlModeSwitch = 2131363340;

    public static int rlPushNotify = 2131363348;

    public static int serviceFloatView = 2131363430;

    public static int tabLayoutVoice = 2131363493;

    public static int toolIndicatorView = 2131363573;

    public static int tvAcupointSub = 2131363624;

    public static int tvAcupointTitle = 2131363625;

    public static int tvAlertTitle = 2131363632;

    public static int tvAppUpdateForceTitle = 2131363641;

    public static int tvAppUpdateTitle = 2131363642;

    public static int tvAssembleTips = 2131363646;

    public static int tvBatteryValue = 2131363656;

    public static int tvBrightnessValue = 2131363669;

    /**
     * tvC300GuideCheck (2131363670) and tvC300iGuideTitle (2131363671) differ by one letter in the
     * prefix. Java identifiers must match exactly, so a reference must copy the spelling as it
     * stands.
     */
    public static int tvC300GuideCheck = 2131363670;

    public static int tvC300iGuideTitle = 2131363671;

    public static int tvCancelOtaTip1 = 2131363678;

    public static int tvCancelOtaTip2 = 2131363679;

    public static int tvChangeName = 2131363683;

    public static int tvColorName = 2131363684;

    public static int tvCompactConnection = 2131363685;

    public static int tvCompactEnter = 2131363686;

    public static int tvCurrentVersion = 2131363701;

    public static int tvDeviceMsg = 2131363741;

    public static int tvDeviceMsgSub = 2131363742;

    public static int tvDisconnect = 2131363758;

    public static int tvDiySitTime = 2131363759;

    /**
     * tvDmAcValue0, tvDmAcValue1 and tvDmAcValue3 are 2131363760, 2131363761 and 2131363762.
     * Suffix 3 sits only one above suffix 1, so suffixes are labels, not offsets.
     */
    public static int tvDmAcValue0 = 2131363760;

    public static int tvDmAcValue1 = 2131363761;

    public static int tvDmAcValue3 = 2131363762;

    public static int tvEditCancel = 2131363774;

    public static int tvEditConfirm = 2131363775;

    public static int tvGyroscopeTips1 = 2131363813;

    public static int tvGyroscopeTips2 = 2131363814;

    public static int tvGyroscopeTips3 = 2131363815;

    public static int tvHealthPlanName = 2131363827;

    public static int tvHealthPlanRecommend = 2131363828;

    public static int tvHealthPlanSub = 2131363829;

    public static int tvHistoryTitle = 2131363846;

    public static int tvHomeEditDeviceName = 2131363854;

    public static int tvHotCompress = 2131363871;

    public static int tvHotCompressTime = 2131363872;

    public static int tvLastVersion = 2131363884;

    public static int tvLastVersionState = 2131363885;

    public static int tvLightModeName = 2131363891;

    public static int tvMassageControlModeName = 2131363902;

    public static int tvMassageLevel = 2131363903;

    public static int tvMassageLevelSub = 2131363904;

    public static int tvMassageLevelTitle = 2131363905;

    public static int tvMassageTime = 2131363909;

    public static int tvModeName = 2131363950;

    public static int tvModeSettingSub = 2131363952;

    public static int tvNewVersionDesc = 2131363969;

    public static int tvOffSitTitle = 2131363988;

    public static int tvOtaFaileReson = 2131363989;

    public static int tvOtaProgress = 2131363990;

    public static int tvOtaStopPrompt = 2131363991;

    /**
     * tvPlanDaysValue through tvPlanStatus run from 2131364000 to 2131364007 without a gap, then
     * tvPlanTimeValue jumps to 2131364009. Any range test over these fields would silently include
     * or miss values.
     */
    public static int tvPlanDaysValue = 2131364000;

    public static int tvPlanGoalDays = 2131364001;

    public static int tvPlanMassageDays = 2131364002;

    public static int tvPlanMassageMode = 2131364003;

    public static int tvPlanMassageTime = 2131364004;

    public static int tvPlanModeName = 2131364005;

    public static int tvPlanReminderTime = 2131364006;

    public static int tvPlanStatus = 2131364007;

    public static int tvPlanTimeValue = 2131364009;

    public static int tvPlanTitle = 2131364010;

    public static int tvProgress = 2131364017;

    public static int tvPushMsg = 2131364025;

    public static int tvPushMsgSub = 2131364026;

    public static int tvRecommend = 2131364031;

    public static int tvReminderGoalSub = 2131364062;

    public static int tvReminderGoalTitle = 2131364063;

    public static int tvResetContent = 2131364085;

    public static int tvSitMode = 2131364119;

    public static int tvSitTimeValue = 2131364121;

    public static int tvSitTitle = 2131364122;

    public static int tvSound = 2131364125;

    public static int tvSub = 2131364127;

    public static int tvSubTitle = 2131364128;

    /**
     * A generic name such as tvTitle is still one id. findViewById searches only the hierarchy it
     * is called on, so which view this reaches depends on that hierarchy.
     */
    public static int tvTitle = 2131364143;

    public static int tvToolTitle = 2131364154;

    public static int tvUpdateContent = 2131364156;

    public static int tvVoiceTitle = 2131364174;

    public static int tvWaistSupport = 2131364181;

    public static int viewHomeChangeDevice = 2131364314;

    public static int viewPagerSoundCtrl = 2131364331;

    public static int viewPlaceholder = 2131364332;

    public static int viewScoll = 2131364337;

    public static int viewSpace = 2131364338;

    /**
     * This is the highest value here, 2131364360. Since values rise strictly, a range check from
     * NestedScrollView to this field bounds every id in the class, but it would also admit values
     * that no field holds.
     */
    public static int waistSupportSeekbar = 2131364360;

}
