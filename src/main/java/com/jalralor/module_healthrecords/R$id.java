/*
 * Gives view IDs used by this module's layouts named static int fields. Binding classes pass them
 * to findChildViewById to fetch typed child views. On failure, they turn the number back into a
 * resource name for the error message. The detail and records bindings read many of these fields
 * in a fixed order, and the first view they cannot find decides which name is reported.
 */
package com.jalralor.module_healthrecords;

public final class R$id {

    /**
     * First ID that ActivityHealthRecordsBinding.bind looks up; if this view is absent, its name
     * is the one in the thrown message and nothing else is searched.
     */
    public static int appBarLayout = 2131361909;

    public static int btFinishInfo = 2131362027;

    public static int btSaveAll = 2131362088;

    public static int btSaveCurrent = 2131362089;

    public static int btSaveTitle = 2131362091;

    public static int btToUpload = 2131362123;

    public static int btUploadHealthRecord = 2131362130;

    public static int cardViewFeedBackContent = 2131362170;

    public static int checkboxTime = 2131362195;

    public static int editRemarkContent = 2131362301;

    public static int etRecordsNameValue = 2131362317;

    public static int etReportOrgName = 2131362318;

    /**
     * First ID that ActivityHealthRecordDetailBinding.bind looks up; when that view is absent, no
     * later ID in the detail layout is ever checked.
     */
    public static int ivCancel = 2131362509;

    public static int ivDelete = 2131362523;

    public static int ivDeleteHealthRecords = 2131362525;

    public static int ivEditHealthRecords = 2131362561;

    public static int ivHealthRecordIc = 2131362587;

    public static int ivPreSave = 2131362682;

    public static int ivRecords = 2131362700;

    public static int ivRecordsEmpty = 2131362701;

    public static int ivRecordsPreview = 2131362702;

    public static int ivSelected = 2131362720;

    public static int ivToPic = 2131362758;

    public static int ivUploadCancel = 2131362767;

    /**
     * ActivityHealthRecordsBinding.bind fetches the view under this ID as a plain View and wraps
     * it with RecordsEmptyBinding.bind instead of casting it to a widget type.
     */
    public static int layoutRecordsEmpty = 2131362813;

    public static int recyclerViewHealthRecords = 2131363206;

    public static int recyclerViewRecordType = 2131363239;

    public static int recyclerViewRecordsPic = 2131363240;

    public static int rlUpload = 2131363367;

    public static int subtitleCollapsingToolbarLayout = 2131363480;

    public static int tabLayoutHealthRecords = 2131363489;

    public static int toolBar = 2131363572;

    public static int tvMediaName = 2131363944;

    /**
     * Despite the tv prefix, the detail binding casts the view with this ID to Button, so the
     * layout must declare a Button or a subclass here.
     */
    public static int tvMusicTitle = 2131363965;

    public static int tvNextTime = 2131363970;

    public static int tvNextTimeText = 2131363971;

    public static int tvNextTitle = 2131363972;

    public static int tvNotesTitle = 2131363981;

    public static int tvPicCount = 2131363996;

    public static int tvPicPosition = 2131363997;

    public static int tvRecodeDialogTitle = 2131364030;

    public static int tvRecordEmpty = 2131364041;

    public static int tvRecordMonth = 2131364042;

    public static int tvRecordOrgTitle = 2131364043;

    public static int tvRecordTimeTitle = 2131364045;

    public static int tvRecordType = 2131364047;

    public static int tvRecordTypeTitle = 2131364048;

    public static int tvRecordUserTitle = 2131364049;

    public static int tvRecordsCount = 2131364050;

    public static int tvRecordsName = 2131364051;

    public static int tvRecordsNameValue = 2131364052;

    public static int tvRecordsPicTitle = 2131364053;

    public static int tvRecordsTime = 2131364054;

    public static int tvRecordsTitle = 2131364055;

    public static int tvRecordsUserName = 2131364056;

    public static int tvReportOrgName = 2131364074;

    public static int tvReportTime = 2131364075;

    public static int tvReportType = 2131364078;

    public static int tvReportUser = 2131364082;

    /**
     * Last ID ActivityHealthRecordsBinding.bind checks; only once this view is found is the
     * binding constructed.
     */
    public static int viewPagerHealthRecords = 2131364326;

    public static int viewPagerRecordPreview = 2131364330;
}
