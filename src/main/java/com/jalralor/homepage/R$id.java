/*
 * Declares integer resource identifiers for views, one public static non-final field per id,
 * listed in name order with capitalized names first. The binding classes look views up by these
 * same names through R.id. ActivityDataItemEditBinding and ActivityFuncarionEditBinding each
 * require a RecyclerView, btTitle, tvEditCancel and tvEditConfirm, and ActivityHomePageShowBinding
 * requires frameLayout. When a bind call cannot find one of these views, its exception message is
 * built from the id's resource name, so a missing or renamed id shows up there by name.
 */
package com.jalralor.homepage;

public final class R$id {
    /**
     * Of these three, only RecyclerViewDataEdit and RecyclerViewToolEdit are looked up by the edit
     * bindings. Each is the first required view of its screen, so if it is missing it is the name
     * reported.
     */
    public static int RecyclerViewDataEdit = 2131361815;
    public static int RecyclerViewHomeTop = 2131361816;
    public static int RecyclerViewToolEdit = 2131361817;
    public static int btEditText = 2131362021;
    public static int btHealthTips = 2131362039;
    public static int btMore = 2131362060;
    /**
     * Both edit layouts share btTitle and bind it as a Button. The view carrying this id must be a
     * Button or a subclass, or the cast in bind fails.
     */
    public static int btTitle = 2131362110;
    public static int btToSittingReport = 2131362122;
    public static int buttonHomeEmptyAddDevice = 2131362159;
    /**
     * This is the only id ActivityHomePageShowBinding looks up. It must be a FrameLayout inside
     * the activity_home_page_show root.
     */
    public static int frameLayout = 2131362397;
    public static int frameLayoutHomeMassage = 2131362398;
    public static int homeGoalView = 2131362437;
    public static int homeLineChart = 2131362438;
    public static int item_image = 2131362470;
    public static int ivDataEditCancel = 2131362522;
    public static int ivFeedBackNewReply = 2131362567;
    public static int ivHomeAc = 2131362599;
    public static int ivHomeAvatar = 2131362600;
    public static int ivHomeBfrVs = 2131362601;
    public static int ivHomeBmiVs = 2131362602;
    public static int ivHomeCircle = 2131362603;
    public static int ivHomeHelp = 2131362604;
    public static int ivHomeItemIcon = 2131362605;
    public static int ivHomeMassageNext = 2131362606;
    public static int ivHomeMore = 2131362608;
    public static int ivHomeScan = 2131362611;
    public static int ivHomeSelectedDevice = 2131362612;
    public static int ivHomeVsLast = 2131362614;
    public static int ivItemArrow = 2131362619;
    public static int ivMusicPic = 2131362660;
    public static int ivToolIcon = 2131362760;
    public static int iv_noHealthData = 2131362787;
    public static int layoutHomeEmptyDevice = 2131362803;
    public static int llGoalFinish = 2131362846;
    public static int llGoalNotSet = 2131362847;
    public static int musicCoverContainer = 2131363027;
    public static int recyclerView = 2131363179;
    public static int recyclerViewHomeDevices = 2131363212;
    public static int recyclerViewHomeMusic = 2131363214;
    public static int rlBfr = 2131363283;
    public static int rlBmi = 2131363284;
    public static int rlHealthGoal = 2131363315;
    public static int rlHealthTrend = 2131363320;
    /**
     * ActivityHomePageShowBinding never searches for rlHome. It fills its rlHome field with the
     * root view itself, whatever id the root carries.
     */
    public static int rlHome = 2131363322;
    public static int rlHomeTitle = 2131363324;
    public static int rlHomeTool = 2131363325;
    public static int swipeRefreshLayout = 2131363484;
    public static int toolIndicatorView = 2131363573;
    public static int tvBfrPer = 2131363658;
    public static int tvBfrValue = 2131363659;
    public static int tvBmiPer = 2131363666;
    public static int tvBmiValue = 2131363667;
    public static int tvBodyFatValue = 2131363668;
    /**
     * Both edit bindings check tvEditCancel and then tvEditConfirm last, and both views must be
     * TextViews.
     */
    public static int tvEditCancel = 2131363774;
    public static int tvEditConfirm = 2131363775;
    public static int tvEmptyAddDevice = 2131363781;
    public static int tvGoalFinishContent = 2131363803;
    public static int tvHomeAcTitle = 2131363849;
    public static int tvHomeAcValue = 2131363850;
    public static int tvHomeBfrLevel = 2131363851;
    public static int tvHomeBmiLevel = 2131363852;
    public static int tvHomeDeviceEnter = 2131363853;
    public static int tvHomeEditDeviceName = 2131363854;
    public static int tvHomeHealthRecords = 2131363855;
    public static int tvHomeItemTitle = 2131363858;
    public static int tvHomeReportSub = 2131363864;
    public static int tvHomeReportTime = 2131363865;
    public static int tvHomeReportTitle = 2131363866;
    public static int tvHomeTitle = 2131363867;
    public static int tvHomeWeightValue = 2131363869;
    public static int tvHomeWelcome = 2131363870;
    public static int tvMeasureDate = 2131363916;
    public static int tvMore = 2131363954;
    public static int tvMusciAll = 2131363955;
    public static int tvMusicMore = 2131363961;
    public static int tvMusicName = 2131363962;
    public static int tvMusicSub = 2131363964;
    public static int tvMusicTitle = 2131363965;
    public static int tvNoData = 2131363973;
    public static int tvRecordSize = 2131364044;
    public static int tvRecordTips = 2131364046;
    public static int tvSubTitle = 2131364128;
    public static int tvTitle = 2131364143;
    public static int tvToolTitle = 2131364154;
    public static int tvWeightDescription = 2131364205;
    public static int tvWeightValue = 2131364208;
    public static int tvWeightVsLast = 2131364209;
    public static int tvWeightVsLastDate = 2131364210;
    public static int viewHomeAvatar = 2131364313;
    public static int viewHomeChangeDevice = 2131364314;
    public static int viewPagerHealthTips = 2131364327;
}
